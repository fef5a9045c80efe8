/*
 * Builds the PushAuthApi through NetworkModule.providePushAuthApi from the Retrofit instance that
 * retrofitProvider returns on each get(). Retrofit is its only input. PushAuthApi is one of the
 * three API types passed to DataModule's LoginRepository factory.
 */
package co.britenia.android.common.di;

import co.britenia.android.data.authentication.api.PushAuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies PushAuthApi from NetworkModule.providePushAuthApi. It keeps no instance, so each get() asks the module again.
 */
public final class NetworkModule_ProvidePushAuthApiFactory implements Factory<PushAuthApi> {
    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    public NetworkModule_ProvidePushAuthApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public PushAuthApi get() {
        return providePushAuthApi();
    }

    public PushAuthApi providePushAuthApi() {
        // Retrofit is resolved before the module runs. A null API becomes a NullPointerException.
        return Preconditions.checkNotNull(module.providePushAuthApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PushAuthApi> create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        return new NetworkModule_ProvidePushAuthApiFactory(module, retrofitProvider);
    }
}
