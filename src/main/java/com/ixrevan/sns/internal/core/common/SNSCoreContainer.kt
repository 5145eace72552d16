/*
 * Holds one app-wide icon handler that looks drawables up in the context's package.
 */
package com.ixrevan.sns.internal.core.common

import com.ixrevan.sns.core.data.listener.SNSIconHandler

object SNSCoreContainer {
    /** The kit's own handler: an image name is the name of the kit's drawable. */
    val iconHandler = SNSIconHandler { context, imageName ->
        val id = context.resources.getIdentifier(imageName, "drawable", context.packageName)
        // getIdentifier gives 0 for an unknown name, which turns into null.
        if (id == 0) null else context.getDrawable(id)
    }
}
