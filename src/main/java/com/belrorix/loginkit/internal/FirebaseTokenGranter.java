/*
 * Runs two steps for startTokenGrant. It listens on the shared LoginStateController and starts the
 * normal browser sign-in. On success it posts to the custom token endpoint through the core's
 * Retrofit client, whose interceptor adds the new access token. The listener removes itself on the
 * first success or failure, so it reacts to one sign-in only.
 */
package com.belrorix.loginkit.internal;

import com.belrorix.corekit.controller.LoginStateController;
import com.belrorix.corekit.models.SnapKitFeatureOptions;
import com.belrorix.corekit.networking.AuthTokenManager;
import com.belrorix.loginkit.FirebaseCustomTokenResultCallback;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.POST;

/** Signs in, then trades the access token at the kit server for a Firebase custom token. */
class FirebaseTokenGranter implements LoginStateController.OnLoginStateChangedListener {
    interface FirebaseApiClient {
        @POST("/firebase/custom_token")
        Call<JsonObject> fetchCustomToken();
    }

    private final AuthTokenManager authTokenManager;
    private final LoginStateController loginStateController;
    private final FirebaseApiClient firebaseApi;
    /**
     * Set by startTokenGrant before sign-in starts and read by the listener methods.
     */
    private FirebaseCustomTokenResultCallback callback;

    FirebaseTokenGranter(final AuthTokenManager authTokenManager,
        final LoginStateController loginStateController, final FirebaseApiClient firebaseApi) {
        this.authTokenManager = authTokenManager;
        this.loginStateController = loginStateController;
        this.firebaseApi = firebaseApi;
    }

    void startTokenGrant(final FirebaseCustomTokenResultCallback callback) {
        this.callback = callback;
        // Registered before the grant starts, so no result is missed; the set ignores a second
        // registration of this same object.
        loginStateController.addOnLoginStateChangedListener(this);
        authTokenManager.startTokenGrantWithOptions(new SnapKitFeatureOptions());
    }

    @Override
    public void onLoginSucceeded() {
        loginStateController.removeOnLoginStateChangedListener(this);
        // Copied to a local so the network callback answers this grant's caller even if
        // startTokenGrant runs again before the answer arrives.
        final FirebaseCustomTokenResultCallback callback = this.callback;
        firebaseApi.fetchCustomToken().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // A successful body is read as holding customToken as a string.
                    callback.onSuccess(response.body().get("customToken").getAsString());
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFailure();
            }
        });
    }

    @Override
    public void onLoginFailed() {
        loginStateController.removeOnLoginStateChangedListener(this);
        callback.onFailure();
    }

    /**
     * A logout says nothing about a grant in progress, so nothing happens.
     */
    @Override
    public void onLogout() {
    }
}
