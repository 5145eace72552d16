/*
 * Public login entry point that delegates token work to AuthTokenManager, user-data queries to
 * UserDataFetcher and Firebase grants to FirebaseTokenGranter. getButton and
 * startTokenGrantInternal both register this object with LoginStateController, which then drives
 * it through onLoginStart, onLoginSucceeded, onLoginFailed and onLogout. Those events go to the
 * single weakly held LoginResultCallback and to every registered LoginStateCallback. A successful
 * login carries no token, so onLoginSucceeded fetches one and LoginTokenCallback reports it.
 * loginStateCallbacks and loginResultRef are package-visible because LoginTokenCallback reads them
 * directly.
 */
package com.belrorix.loginkit.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrorix.corekit.controller.LoginStateController;
import com.belrorix.corekit.models.SnapKitFeatureOptions;
import com.belrorix.corekit.networking.AuthTokenManager;
import com.belrorix.loginkit.AccessTokenResultCallback;
import com.belrorix.loginkit.FirebaseCustomTokenResultCallback;
import com.belrorix.loginkit.LoginFeatureOptions;
import com.belrorix.loginkit.LoginResultCallback;
import com.belrorix.loginkit.LoginStateCallback;
import com.belrorix.loginkit.R;
import com.belrorix.loginkit.SnapLogin;
import com.belrorix.loginkit.UserDataQuery;
import com.belrorix.loginkit.UserDataResultCallback;
import com.belrorix.loginkit.exceptions.LoginException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

import javax.inject.Inject;

/**
 * SDK class that's responsible for handling the lifecycle of integration with the Snapchat app.
 * It'll interact with the various components provided to it via Dagger to coordinate
 * user data fetching, authorization token granting, and listen for lifecycle changes.
 */
public final class SnapLoginImpl implements SnapLogin,
    LoginStateController.OnLoginStartListener, LoginStateController.OnLoginStateChangedListener {
    private final Context context;
    private final UserDataFetcher userDataFetcher;
    private final AuthTokenManager authTokenManager;
    private final LoginStateController loginStateController;
    private final LoginButtonStyler buttonStyler;
    /**
     * Used as a set of weakly held listeners, so every value is null. A listener the caller no
     * longer references strongly can vanish from the map, so callers must keep their own
     * reference.
     */
    final WeakHashMap<LoginStateCallback, Void> loginStateCallbacks;
    private final FirebaseTokenGranter firebaseTokenGranter;
    /**
     * Holds the most recent non-null LoginResultCallback passed to startTokenGrant. It stays null
     * until such a call, and its referent can be cleared once the caller drops it.
     */
    WeakReference<LoginResultCallback> loginResultRef;

    @Inject
    SnapLoginImpl(
        final Context context,
        final UserDataFetcher userDataFetcher,
        final AuthTokenManager authTokenManager,
        final LoginStateController loginStateController,
        final LoginButtonStyler buttonStyler,
        final WeakHashMap<LoginStateCallback, Void> loginStateCallbacks,
        final FirebaseTokenGranter firebaseTokenGranter) {
        this.context = context;
        this.userDataFetcher = userDataFetcher;
        this.authTokenManager = authTokenManager;
        this.loginStateController = loginStateController;
        this.buttonStyler = buttonStyler;
        this.loginStateCallbacks = loginStateCallbacks;
        this.firebaseTokenGranter = firebaseTokenGranter;
    }

    @Override
    public final boolean hasAccessToScope(final String scope) {
        return authTokenManager.hasAccessToScope(scope);
    }

    @Override
    public final void addLoginStateCallback(final LoginStateCallback loginStateCallback) {
        // Adding the same callback twice leaves a single entry, because the map keys are unique.
        loginStateCallbacks.put(loginStateCallback, null);
    }

    @Override
    public final void clearToken() {
        authTokenManager.clearToken();
    }

    @Override
    public final void fetchAccessToken(final AccessTokenResultCallback accessTokenResultCallback) {
        // When a token is already cached, the callback runs synchronously on this thread.
        // Otherwise the result arrives later through AccessTokenRefreshCallback, which also maps
        // refresh errors to AccessTokenException statuses.
        String accessToken = authTokenManager.getAccessToken();
        if (accessToken != null) {
            accessTokenResultCallback.onSuccess(accessToken);
        } else {
            authTokenManager.refreshAccessToken(
                new AccessTokenRefreshCallback(this, accessTokenResultCallback));
        }
    }

    @Override
    public final void fetchUserData(
        final UserDataQuery query, final UserDataResultCallback userDataResultCallback) {
        userDataFetcher.fetchUserData(query.getQuery(), userDataResultCallback);
    }

    @Override
    public final View getButton(final ViewGroup container) {
        return getButton(container, new LoginFeatureOptions());
    }

    @Override
    public final View getButton(
        final ViewGroup container, final LoginFeatureOptions loginFeatureOptions) {
        // attachToRoot is false, so inflate returns the button itself and the container is used
        // only for layout params. The explicit addView below then attaches it.
        final View button = LayoutInflater.from(context).inflate(
            R.layout.snap_connect_login_button,
            container,
            false);
        final SnapKitFeatureOptions snapKitFeatureOptions = new SnapKitFeatureOptions();
        snapKitFeatureOptions.profileLinkEnabled = loginFeatureOptions.profileLinkEnabled;
        buttonStyler.styleButton(button, snapKitFeatureOptions);
        // These registrations ensure login events started from this button reach the callbacks
        // held here.
        loginStateController.addOnLoginStartListener(this);
        loginStateController.addOnLoginStateChangedListener(this);
        container.addView(button);
        return button;
    }

    @Override
    public final String getVersion() {
        return "3.0.0";
    }

    @Override
    public final boolean isUserLoggedIn() {
        return authTokenManager.isUserLoggedIn();
    }

    @Override
    public final void onLoginFailed() {
        final LoginException error =
            new LoginException(LoginException.Status.AUTHORIZATION_FAILURE);

        // Event delivery is skipped when no result callback was given or it has been
        // garbage-collected.
        if (loginResultRef != null && loginResultRef.get() != null) {
            loginResultRef.get().onFailure(error);
        }

        // Iterating over a copy of the keys lets a listener add or remove callbacks during
        // notification without disturbing the map being walked.
        for (final LoginStateCallback loginStateCallback
            : new ArrayList<>(loginStateCallbacks.keySet())) {
            loginStateCallback.onFailure(error);
        }
    }

    @Override
    public final void onLoginStart() {
        if (loginResultRef != null && loginResultRef.get() != null) {
            loginResultRef.get().onStart();
        }

        for (final LoginStateCallback loginStateCallback
            : new ArrayList<>(loginStateCallbacks.keySet())) {
            loginStateCallback.onStart();
        }
    }

    @Override
    public final void onLoginSucceeded() {
        // On success, LoginTokenCallback reports the token. On failure it reports a LoginException
        // with UNKNOWN_ERROR to both the result callback and the state callbacks.
        fetchAccessToken(new LoginTokenCallback(this));
    }

    @Override
    public final void onLogout() {
        // Logout is reported only to the registered state callbacks, not to loginResultRef.
        for (final LoginStateCallback loginStateCallback
            : new ArrayList<>(loginStateCallbacks.keySet())) {
            loginStateCallback.onLogout();
        }
    }

    @Override
    public final void removeLoginStateCallback(final LoginStateCallback loginStateCallback) {
        loginStateCallbacks.remove(loginStateCallback);
    }

    @Override
    public final void startFirebaseTokenGrant(
        final FirebaseCustomTokenResultCallback firebaseCustomTokenResultCallback) {
        firebaseTokenGranter.startTokenGrant(firebaseCustomTokenResultCallback);
    }

    @Override
    public final void startTokenGrant(final LoginFeatureOptions loginFeatureOptions) {
        startTokenGrantInternal(null, loginFeatureOptions);
    }

    @Override
    public final void startTokenGrant() {
        startTokenGrantInternal(null, null);
    }

    @Override
    public final void startTokenGrant(final LoginResultCallback loginResultCallback) {
        startTokenGrantInternal(loginResultCallback, null);
    }

    @Override
    public final void startTokenGrant(
        final LoginResultCallback loginResultCallback,
        final LoginFeatureOptions loginFeatureOptions) {
        startTokenGrantInternal(loginResultCallback, loginFeatureOptions);
    }

    private void startTokenGrantInternal(
        final LoginResultCallback loginResultCallback, final LoginFeatureOptions loginFeatureOptions
    ) {
        // A null callback keeps the previous reference. For example, calling startTokenGrant()
        // after startTokenGrant(cb) still reports to cb while it is alive.
        if (loginResultCallback != null) {
            this.loginResultRef = new WeakReference<>(loginResultCallback);
        }

        // The listeners are registered before the grant starts, so the start and result events of
        // this grant reach this object.
        loginStateController.addOnLoginStartListener(this);
        loginStateController.addOnLoginStateChangedListener(this);

        final LoginFeatureOptions resolvedLoginFeatureOptions;
        if (loginFeatureOptions == null) {
            resolvedLoginFeatureOptions = new LoginFeatureOptions();
        } else {
            resolvedLoginFeatureOptions = loginFeatureOptions;
        }

        // Only profileLinkEnabled is carried over into the core options that AuthTokenManager
        // receives.
        final SnapKitFeatureOptions snapKitFeatureOptions = new SnapKitFeatureOptions();
        snapKitFeatureOptions.profileLinkEnabled = resolvedLoginFeatureOptions.profileLinkEnabled;
        authTokenManager.startTokenGrantWithOptions(snapKitFeatureOptions);
    }

    /** Copies the registered callbacks so they can be iterated while the map changes. */
    static ArrayList<LoginStateCallback> snapshotLoginStateCallbacks(SnapLoginImpl owner) {
        return new ArrayList<>(owner.loginStateCallbacks.keySet());
    }
}
