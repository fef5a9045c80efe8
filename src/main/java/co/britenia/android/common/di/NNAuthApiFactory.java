/*
 * Supplies NNAuthApi by passing the Retrofit from retrofitProvider to the module's
 * provideNnAuthApi. get() forwards to provideNNAuthApi(), and create() is the static constructor
 * used for wiring.
 */
package co.britenia.android.common.di;

import co.britenia.android.data.authentication.api.NNAuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NNAuthApiFactory implements Factory<NNAuthApi> {
    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    public NNAuthApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public NNAuthApi get() {
        return provideNNAuthApi();
    }

    public NNAuthApi provideNNAuthApi() {
        // The module method's name differs in letter case from this one; each call asks the module
        // again, and a null result throws NullPointerException.
        return Preconditions.checkNotNull(module.provideNnAuthApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<NNAuthApi> create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        return new NNAuthApiFactory(module, retrofitProvider);
    }
}
