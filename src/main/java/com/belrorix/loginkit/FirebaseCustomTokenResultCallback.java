/*
 * Custom token grant outcome: the token string, or a failure without detail.
 */
package com.belrorix.loginkit;

public interface FirebaseCustomTokenResultCallback {
    void onSuccess(String customToken);

    void onFailure();
}
