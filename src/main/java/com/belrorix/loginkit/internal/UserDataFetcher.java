/*
 * Sends a user-data query to the Canvas API asynchronously. A metrics event is recorded for each
 * request, and the request start time goes to UserDataResponseCallback, which records latency and
 * reports the result.
 */
package com.belrorix.loginkit.internal;

import com.belrorix.loginkit.UserDataResultCallback;
import com.belrorix.loginkit.internal.dagger.scope.LoginScope;
import com.belrorix.loginkit.internal.networking.CanvasApiClient;

import javax.inject.Inject;

@LoginScope
public class UserDataFetcher {
    private final CanvasApiClient canvasApi;
    final MetricsTracker metrics;

    @Inject
    UserDataFetcher(final CanvasApiClient canvasApi, final MetricsTracker metrics) {
        this.canvasApi = canvasApi;
        this.metrics = metrics;
    }

    public final void fetchUserData(
        final String query, final UserDataResultCallback callback) {
        // The time is taken before the call is enqueued, so the latency recorded on success covers
        // the whole request round trip.
        final long startTime = System.currentTimeMillis();
        metrics.recordEvent("fetchUserDataFromCanvasApi");
        // enqueue returns at once, and the outcome reaches the caller only through
        // UserDataResponseCallback.
        canvasApi.fetchMeData(
            new MeDataRequest(query, null))
            .enqueue(new UserDataResponseCallback(this, startTime, callback));
    }
}
