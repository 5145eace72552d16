/*
 * Receives the outcome of refreshAccessToken: the new access token or an error kind.
 */
package com.belrorix.corekit.networking;

public interface RefreshAccessTokenResult {
    void onRefreshAccessTokenSuccess(String accessToken);

    void onRefreshAccessTokenFailure(RefreshAccessTokenResultError error);
}
