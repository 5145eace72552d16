package com.belrorix.loginkit.internal;

import com.belrorix.loginkit.internal.networking.CanvasApiClient;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for UserDataFetcher; get() builds a new instance on every call, with both
 * dependencies drawn from the providers.
 */
public final class UserDataFetcherFactory implements Factory {
    private final Provider<CanvasApiClient> clientProvider;

    private final Provider<MetricsTracker> metricsProvider;

    public UserDataFetcherFactory(
        Provider<CanvasApiClient> clientProvider, Provider<MetricsTracker> metricsProvider) {
        this.clientProvider = clientProvider;
        this.metricsProvider = metricsProvider;
    }

    /**
     * Builds from dependencies that are already resolved, without using the providers.
     */
    public static UserDataFetcher create(
        CanvasApiClient clientProvider, MetricsTracker metricsProvider) {
        return new UserDataFetcher(clientProvider, metricsProvider);
    }

    @Override
    public final Object get() {
        return new UserDataFetcher(clientProvider.get(), metricsProvider.get());
    }
}
