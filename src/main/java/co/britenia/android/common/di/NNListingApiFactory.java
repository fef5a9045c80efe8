/*
 * Supplies NNListingApi by passing the Retrofit from retrofitProvider to the module's
 * provideNnListingApi; get() forwards to provideNNListingApi(), and create() builds the factory
 * for wiring.
 */
package co.britenia.android.common.di;

import co.britenia.android.data.listings.api.NNListingApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NNListingApiFactory implements Factory<NNListingApi> {
    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    public NNListingApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public NNListingApi get() {
        return provideNNListingApi();
    }

    public NNListingApi provideNNListingApi() {
        // No result is kept between calls, so every get() resolves Retrofit and calls the module
        // again; a null return throws NullPointerException.
        return Preconditions.checkNotNull(module.provideNnListingApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<NNListingApi> create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        return new NNListingApiFactory(module, retrofitProvider);
    }
}
