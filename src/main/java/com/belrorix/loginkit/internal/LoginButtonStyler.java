/*
 * Sets a button's click listener so each click starts the browser sign-in with the given options;
 * a later call replaces the earlier listener.
 */
package com.belrorix.loginkit.internal;

import android.view.View;

import com.belrorix.corekit.models.SnapKitFeatureOptions;
import com.belrorix.corekit.networking.AuthTokenManager;

class LoginButtonStyler {
    private final AuthTokenManager authTokenManager;

    LoginButtonStyler(final AuthTokenManager authTokenManager) {
        this.authTokenManager = authTokenManager;
    }

    void styleButton(final View button, final SnapKitFeatureOptions options) {
        button.setOnClickListener(view -> authTokenManager.startTokenGrantWithOptions(options));
    }
}
