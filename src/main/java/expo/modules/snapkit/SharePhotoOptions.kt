/*
 * Holds photo-sharing options as an Expo record whose @Field properties take caller-supplied
 * values; all but uri are nullable.
 */
package expo.modules.snapkit

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

/**
 * Options for sharing photo
 */
class SharePhotoOptions : Record {

  @Field
  val uri: String = ""

  @Field
  val stickerUri: String? = null

  @Field
  val caption: String? = null

  @Field
  val attachmentUrl: String? = null
}
