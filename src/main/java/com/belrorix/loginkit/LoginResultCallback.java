/*
 * Follows one sign-in: its start, then a token or a LoginException.
 */
package com.belrorix.loginkit;

import com.belrorix.loginkit.exceptions.LoginException;

public interface LoginResultCallback {
    void onStart();

    void onSuccess(String accessToken);

    void onFailure(LoginException exception);
}
