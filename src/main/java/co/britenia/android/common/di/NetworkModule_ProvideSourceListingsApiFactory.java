/*
 * Turns NetworkModule.provideSourceListingsApi into a Factory for SourceListingsApi. get delegates
 * to provideSourceListingsApi, which reads the Retrofit provider at call time and lets the module
 * build the API from that Retrofit.
 */
package co.britenia.android.common.di;

import co.britenia.android.data.listings.api.SourceListingsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies SourceListingsApi from NetworkModule.provideSourceListingsApi. It keeps no instance, so each get() asks the module again.
 */
public final class NetworkModule_ProvideSourceListingsApiFactory implements Factory<SourceListingsApi> {
    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    public NetworkModule_ProvideSourceListingsApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public SourceListingsApi get() {
        return provideSourceListingsApi();
    }

    public SourceListingsApi provideSourceListingsApi() {
        // The Retrofit is fetched on every call, so whether APIs share one Retrofit depends on the
        // provider passed to create. A null result throws NullPointerException with the message
        // shown.
        return Preconditions.checkNotNull(module.provideSourceListingsApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SourceListingsApi> create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        return new NetworkModule_ProvideSourceListingsApiFactory(module, retrofitProvider);
    }
}
