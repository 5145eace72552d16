/*
 * Send stops: package missing, or no activity accepts the intent.
 */
package com.belrorix.creativekit.api;

public enum SnapCreativeKitSendError {
    SNAPCHAT_NOT_INSTALLED, SNAPCHAT_CANNOT_SHARE_CONTENT
}
