package expo.modules.snapkit

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

/**
 * Options for sharing Lens
 * @param lensUUID The UUID for your Lens.
 * @param launchData Used to provide optional launch data.
 */
class ShareLensOptions : Record{
  /**
   * Stays empty when the JavaScript object omits this key; Record keeps field defaults.
   */
  @Field
  val lensUUID: String = ""

  @Field
  val launchData: Map<String, Any>? = null

  @Field
  val caption: String? = null

  @Field
  val attachmentUrl: String? = null
}
