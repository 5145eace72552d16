/*
 * Bridges the core token-refresh result to the caller's AccessTokenResultCallback. A successful
 * refresh hands the new token straight to onSuccess. A failure is turned into an
 * AccessTokenException whose status matches the refresh error, then reported through onFailure.
 */
package com.belrorix.loginkit.internal;

import com.belrorix.corekit.networking.RefreshAccessTokenResult;
import com.belrorix.corekit.networking.RefreshAccessTokenResultError;
import com.belrorix.loginkit.AccessTokenResultCallback;
import com.belrorix.loginkit.exceptions.AccessTokenException;

/**
 * Callback that is invoked when an access token refresh finishes. It passes the new token on,
 * or maps the refresh error to an {@link AccessTokenException} status and reports a failure.
 */
class AccessTokenRefreshCallback implements RefreshAccessTokenResult {
    /**
     * The caller's callback; it receives exactly one outcome per refresh result delivered to this
     * object.
     */
    final AccessTokenResultCallback callback;

    AccessTokenRefreshCallback(
        final SnapLoginImpl owner,
        final AccessTokenResultCallback callback
    ) {
        this.callback = callback;
    }

    @Override
    public final void onRefreshAccessTokenFailure(
        final RefreshAccessTokenResultError refreshAccessTokenResultError
    ) {
        // Starts as UNKNOWN_ERROR so any error value without its own case below, such as one added
        // later to the enum, still yields a valid status.
        AccessTokenException.Status status = AccessTokenException.Status.UNKNOWN_ERROR;
        switch (refreshAccessTokenResultError) {
            case NETWORK_ERROR:
                status = AccessTokenException.Status.NETWORK_ERROR;
                break;
            case REVOKED_SESSION:
                status = AccessTokenException.Status.REVOKED_SESSION;
                break;
            case NO_REFRESH_TOKEN:
                status = AccessTokenException.Status.NO_REFRESH_TOKEN;
                break;
            case BUSY:
                status = AccessTokenException.Status.BUSY;
                break;
            default:
        }
        // The status is wrapped in a new exception on every failure, so each report carries its
        // own exception instance.
        callback.onFailure(new AccessTokenException(status));
    }

    @Override
    public final void onRefreshAccessTokenSuccess(final String accessToken) {
        callback.onSuccess(accessToken);
    }
}
