/*
 * Result of fetchAccessToken: an access token, or why it failed.
 */
package com.belrorix.loginkit;

import com.belrorix.loginkit.exceptions.AccessTokenException;

public interface AccessTokenResultCallback {
    void onSuccess(String accessToken);

    void onFailure(AccessTokenException exception);
}
