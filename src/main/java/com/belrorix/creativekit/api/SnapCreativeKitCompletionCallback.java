/*
 * Outcome of sendWithCompletionHandler: started, or a send error.
 */
package com.belrorix.creativekit.api;

public interface SnapCreativeKitCompletionCallback {
    void onSendSuccess();

    void onSendFailed(SnapCreativeKitSendError error);
}
