/*
 * Assembles the SnapLogin for one SnapKitCore. The canvas and custom token services are created
 * from the core's Retrofit client. The core's token manager and state controller are shared by the
 * implementation, the button styler and the custom token granter.
 */
package com.belrorix.loginkit.internal;

import com.belrorix.corekit.SnapKitCore;
import com.belrorix.loginkit.SnapLogin;
import com.belrorix.loginkit.internal.networking.CanvasApiClient;

import java.util.WeakHashMap;

public final class LoginComponent {
    private LoginComponent() {
    }

    public static SnapLogin create(final SnapKitCore core) {
        final CanvasApiClient canvasApi = core.retrofit.create(CanvasApiClient.class);
        // Each component gets its own tracker, handed only to the user data fetcher.
        final MetricsTracker metrics = new MetricsTracker();
        final UserDataFetcher userDataFetcher =
            UserDataFetcherFactory.create(canvasApi, metrics);
        return new SnapLoginImpl(
            core.context,
            userDataFetcher,
            core.authTokenManager,
            core.loginStateController,
            new LoginButtonStyler(core.authTokenManager),
            new WeakHashMap<>(),
            new FirebaseTokenGranter(core.authTokenManager, core.loginStateController,
                core.retrofit.create(FirebaseTokenGranter.FirebaseApiClient.class)));
    }
}
