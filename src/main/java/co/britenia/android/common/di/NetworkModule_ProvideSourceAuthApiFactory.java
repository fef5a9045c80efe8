/*
 * Builds the SourceAuthApi through NetworkModule.provideSourceAuthApi from the Retrofit instance
 * resolved on each get(). It has the same single-Retrofit-input shape as the PushAuthApi factory.
 * SourceAuthApi is one of the three API types taken by DataModule's LoginRepository factory.
 */
package co.britenia.android.common.di;

import co.britenia.android.data.authentication.api.SourceAuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies SourceAuthApi from NetworkModule.provideSourceAuthApi. It keeps no instance, so each get() asks the module again.
 */
public final class NetworkModule_ProvideSourceAuthApiFactory implements Factory<SourceAuthApi> {
    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    public NetworkModule_ProvideSourceAuthApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public SourceAuthApi get() {
        return provideSourceAuthApi();
    }

    public SourceAuthApi provideSourceAuthApi() {
        // The Retrofit lookup runs before the module call, so if it throws, no API is built. A
        // null API is rejected with NullPointerException.
        return Preconditions.checkNotNull(module.provideSourceAuthApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SourceAuthApi> create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        return new NetworkModule_ProvideSourceAuthApiFactory(module, retrofitProvider);
    }
}
