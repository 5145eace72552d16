/*
 * Events for a lasting listener: start, success with token, failure, logout.
 */
package com.belrorix.loginkit;

import com.belrorix.loginkit.exceptions.LoginException;

public interface LoginStateCallback {
    void onStart();

    void onSuccess(String accessToken);

    void onFailure(LoginException exception);

    void onLogout();
}
