/*
 * Runs the authorization-code sign-in and keeps its tokens in private preferences.
 * startTokenGrantWithOptions opens the authorize URL in a browser, and RedirectActivity later
 * hands the redirect to onRedirect. onRedirect trades the code through requestToken, which stores
 * the answer before any listener hears success. getAccessToken and refreshAccessToken read the
 * same stored keys. SnapKitCore's interceptor calls getAccessToken on every request.
 */
package com.belrorix.corekit.networking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.belrorix.corekit.controller.LoginStateController;
import com.belrorix.corekit.models.SnapKitFeatureOptions;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Signs in at the kit server (authorize, then token endpoint) and keeps and renews the tokens. */
public class AuthTokenManager {
    /**
     * The leading slash makes the path absolute, so only the host of the Retrofit base URL is
     * kept; the answer is read as a raw Gson JsonObject.
     */
    public interface TokenApi {
        @FormUrlEncoded
        @POST("/oauth2/token")
        Call<JsonObject> token(@FieldMap Map<String, String> fields);
    }

    /**
     * accessToken is non-null only after a success that was stored; code is the HTTP status, or 0
     * when no answer came, and failure is then the Throwable.
     */
    private interface TokenResult {
        void onToken(String accessToken, int code, Throwable failure);
    }

    private final Context context;
    private final Bundle settings;
    private final LoginStateController loginStateController;
    private final TokenApi tokenApi;
    private final SharedPreferences prefs;
    /**
     * True while a refresh request is in flight, so a second refresh answers BUSY; volatile
     * because the callback clears it outside the synchronized block.
     */
    private volatile boolean refreshing;

    public AuthTokenManager(final Context context, final Bundle settings,
        final LoginStateController loginStateController, final TokenApi tokenApi) {
        this.context = context;
        this.settings = settings;
        this.loginStateController = loginStateController;
        this.tokenApi = tokenApi;
        // All token state lives in this file under access_token, refresh_token, expires_at (epoch
        // milliseconds) and scope.
        this.prefs = context.getSharedPreferences("com.belrorix.corekit.tokens", Context.MODE_PRIVATE);
    }

    public void startTokenGrantWithOptions(final SnapKitFeatureOptions options) {
        // Listeners hear the start before the browser opens; the outcome comes later through
        // onRedirect.
        loginStateController.onLoginStart();
        // path replaces any path of the base URL, so a base URL ending in /api/ still yields
        // /oauth2/authorize on the same host.
        final Uri authorize = Uri.parse(settings.getString("com.belrorix.kit.baseUrl")).buildUpon()
            .path("/oauth2/authorize")
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("client_id", settings.getString("com.belrorix.kit.clientId"))
            .appendQueryParameter("redirect_uri", settings.getString("com.belrorix.kit.redirectUrl"))
            .appendQueryParameter("scope", settings.getString("com.belrorix.kit.scopes"))
            .appendQueryParameter("profile_link", String.valueOf(options.profileLinkEnabled))
            .build();
        // NEW_TASK is required because this context is the application context from SnapKitCore,
        // and a non-activity context can start an activity only with that flag.
        context.startActivity(
            new Intent(Intent.ACTION_VIEW, authorize).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Finishes the sign-in from the redirect URL: trades its code, or fails on an error. */
    public void onRedirect(final Uri redirect) {
        // Any redirect lacking a code parameter fails at once, without a server call.
        final String code = redirect.getQueryParameter("code");
        if (code == null) {
            loginStateController.onLoginFailed();
            return;
        }
        requestToken("authorization_code", "code", code, (accessToken, status, failure) -> {
            if (accessToken != null) {
                loginStateController.onLoginSucceeded();
            } else {
                loginStateController.onLoginFailed();
            }
        });
    }

    public String getAccessToken() {
        final String accessToken = prefs.getString("access_token", null);
        // A missing expires_at defaults to 0, so with nothing stored the result is null. For
        // example, expires_in 3600 stored at time t gives t+3,600,000, and a call at exactly that
        // time returns null.
        return prefs.getLong("expires_at", 0) > System.currentTimeMillis() ? accessToken : null;
    }

    public void refreshAccessToken(final RefreshAccessTokenResult result) {
        final String refreshToken = prefs.getString("refresh_token", null);
        // With no stored refresh token, whether the user never signed in or the file was cleared,
        // the call fails with no request sent.
        if (refreshToken == null) {
            result.onRefreshAccessTokenFailure(RefreshAccessTokenResultError.NO_REFRESH_TOKEN);
            return;
        }
        // The check and the set share one lock, so of two concurrent callers only one starts a
        // request and the other gets BUSY.
        synchronized (this) {
            if (refreshing) {
                result.onRefreshAccessTokenFailure(RefreshAccessTokenResultError.BUSY);
                return;
            }
            refreshing = true;
        }
        requestToken("refresh_token", "refresh_token", refreshToken, (accessToken, status, failure) -> {
            // Cleared before the result is reported, so the result callback may start another
            // refresh.
            refreshing = false;
            // A stored token means success. Otherwise the status decides: 401 gives 401/100 == 4,
            // so REVOKED_SESSION. A 5xx, a 200 with an empty body, or a non-IO failure with status
            // 0 gives UNKNOWN.
            if (accessToken != null) {
                result.onRefreshAccessTokenSuccess(accessToken);
            } else if (failure instanceof IOException) {
                // Transport failures such as no connection reach onFailure as IOException; HTTP
                // errors arrive with failure null.
                result.onRefreshAccessTokenFailure(RefreshAccessTokenResultError.NETWORK_ERROR);
            } else {
                // A 4xx is the server refusing the refresh token.
                result.onRefreshAccessTokenFailure(status / 100 == 4
                    ? RefreshAccessTokenResultError.REVOKED_SESSION
                    : RefreshAccessTokenResultError.UNKNOWN);
            }
        });
    }

    public boolean isUserLoggedIn() {
        // True whenever an access token is stored, even an expired one, unlike getAccessToken.
        return prefs.contains("access_token");
    }

    public void clearToken() {
        // Clears every key, including the refresh token and scope, before listeners hear the
        // logout; apply writes to disk in the background.
        prefs.edit().clear().apply();
        loginStateController.onLogout();
    }

    public boolean hasAccessToScope(final String scope) {
        // scope is stored space-separated, so "profile email" matches "email". With nothing
        // stored, "" splits to one empty element, and only an empty argument matches.
        return Arrays.asList(prefs.getString("scope", "").split(" ")).contains(scope);
    }

    /** Asks the token endpoint for a grant, keeps the tokens it answers and tells the result. */
    private void requestToken(final String grantType, final String key, final String value,
        final TokenResult result) {
        // Every grant sends the grant-specific key and value along with client_id and redirect_uri
        // from settings.
        final Map<String, String> fields = new HashMap<>();
        fields.put("grant_type", grantType);
        fields.put(key, value);
        fields.put("client_id", settings.getString("com.belrorix.kit.clientId"));
        fields.put("redirect_uri", settings.getString("com.belrorix.kit.redirectUrl"));
        tokenApi.token(fields).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                final JsonObject token = response.body();
                // A non-2xx status or an empty body stores nothing, but the status still reaches
                // the caller.
                if (!response.isSuccessful() || token == null) {
                    result.onToken(null, response.code(), null);
                    return;
                }
                // All four fields go into one edit. expires_in is in seconds and becomes an
                // absolute time, so 3600 gives now + 3,600,000 milliseconds.
                final String accessToken = token.get("access_token").getAsString();
                prefs.edit()
                    .putString("access_token", accessToken)
                    .putString("refresh_token", token.get("refresh_token").getAsString())
                    .putLong("expires_at",
                        System.currentTimeMillis() + 1000 * token.get("expires_in").getAsLong())
                    .putString("scope", token.get("scope").getAsString())
                    .apply();
                result.onToken(accessToken, response.code(), null);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Status 0 marks a call that got no HTTP answer.
                result.onToken(null, 0, t);
            }
        });
    }
}
