package com.belrorix.loginkit.internal;

import com.belrorix.loginkit.AccessTokenResultCallback;
import com.belrorix.loginkit.LoginStateCallback;
import com.belrorix.loginkit.exceptions.AccessTokenException;
import com.belrorix.loginkit.exceptions.LoginException;

/**
 * Callback that is invoked in response to calls to grab the user's access token. It's used for
 * communicating to users and listeners that once authorization was successful, their token
 * retrieval was successful, or indicating a failure as well.
 */
class LoginTokenCallback implements AccessTokenResultCallback {
    final SnapLoginImpl owner;

    LoginTokenCallback(final SnapLoginImpl owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(final AccessTokenException accessTokenException) {
        // The token-fetch status is not passed on; listeners always see UNKNOWN_ERROR here.
        final LoginException error =
            new LoginException(LoginException.Status.UNKNOWN_ERROR);

        // The result callback is held weakly and may already be gone; it is skipped when the
        // reference or its target is null.
        if (owner.loginResultRef != null && owner.loginResultRef.get() != null) {
            owner.loginResultRef.get().onFailure(error);
        }

        // Iterates a copy, so a listener may add or remove itself while being notified.
        for (LoginStateCallback loginStateCallback
            : SnapLoginImpl.snapshotLoginStateCallbacks(owner)) {
            loginStateCallback.onFailure(error);
        }
    }

    @Override
    public final void onSuccess(final String accessToken) {
        // The single result callback is notified before the registered state listeners.
        if (owner.loginResultRef != null && owner.loginResultRef.get() != null) {
            owner.loginResultRef.get().onSuccess(accessToken);
        }

        for (LoginStateCallback loginStateCallback
            : SnapLoginImpl.snapshotLoginStateCallbacks(owner)) {
            loginStateCallback.onSuccess(accessToken);
        }
    }
}
