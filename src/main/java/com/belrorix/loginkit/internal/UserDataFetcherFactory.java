/*
 * Dagger factory for UserDataFetcher. get() pulls a client and a metrics tracker from the
 * providers each time it is called and builds a new fetcher, while create builds one from
 * instances already in hand.
 */
package com.belrorix.loginkit.internal;

import com.belrorix.loginkit.internal.networking.CanvasApiClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserDataFetcherFactory implements Factory<UserDataFetcher> {
    private final Provider<CanvasApiClient> clientProvider;

    private final Provider<MetricsTracker> metricsProvider;

    public UserDataFetcherFactory(
        Provider<CanvasApiClient> clientProvider, Provider<MetricsTracker> metricsProvider) {
        this.clientProvider = clientProvider;
        this.metricsProvider = metricsProvider;
    }

    public static UserDataFetcher create(
        CanvasApiClient canvasApi, MetricsTracker metrics) {
        return new UserDataFetcher(canvasApi, metrics);
    }

    @Override
    public final UserDataFetcher get() {
        // This factory holds no instance of its own, so two calls to get() produce two fetchers.
        return new UserDataFetcher(clientProvider.get(), metricsProvider.get());
    }
}
