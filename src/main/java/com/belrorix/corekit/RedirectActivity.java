/*
 * Entry point for the browser's return from sign-in: the data Uri goes to the application's shared
 * SnapKitCore token manager, and the activity closes either way.
 */
package com.belrorix.corekit;

import android.app.Activity;
import android.os.Bundle;

/** Receives the sign-in's redirect URL, hands it to the token manager and finishes. */
public class RedirectActivity extends Activity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getData() != null) {
            SnapKitCore.get(this).authTokenManager.onRedirect(getIntent().getData());
        }
        finish();
    }
}
