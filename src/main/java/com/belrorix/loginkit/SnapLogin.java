/*
 * The login kit's public surface, obtained from SnapLoginProvider. It starts token grants, with or
 * without a callback and options, and answers token, scope and sign-in state questions. It also
 * handles logout, user data fetches, login buttons and custom token grants.
 */
package com.belrorix.loginkit;

import android.view.View;
import android.view.ViewGroup;

public interface SnapLogin {
    boolean hasAccessToScope(String scope);

    void addLoginStateCallback(LoginStateCallback loginStateCallback);

    void removeLoginStateCallback(LoginStateCallback loginStateCallback);

    void clearToken();

    void fetchAccessToken(AccessTokenResultCallback accessTokenResultCallback);

    void fetchUserData(UserDataQuery query, UserDataResultCallback userDataResultCallback);

    View getButton(ViewGroup container);

    View getButton(ViewGroup container, LoginFeatureOptions loginFeatureOptions);

    String getVersion();

    boolean isUserLoggedIn();

    void startFirebaseTokenGrant(FirebaseCustomTokenResultCallback firebaseCustomTokenResultCallback);

    void startTokenGrant();

    void startTokenGrant(LoginFeatureOptions loginFeatureOptions);

    void startTokenGrant(LoginResultCallback loginResultCallback);

    void startTokenGrant(
        LoginResultCallback loginResultCallback, LoginFeatureOptions loginFeatureOptions);
}
