/*
 * Supplies ManageListingSourceApi to the dependency graph: the module's
 * provideManageListingSourceApi receives the Retrofit that retrofitProvider yields. get() forwards
 * to provideManageListingSourceApi(), and the static create() builds the factory from the same two
 * inputs.
 */
package co.britenia.android.common.di;

import co.britenia.android.data.sources.api.ManageListingSourceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ManageListingSourceApiFactory implements Factory<ManageListingSourceApi> {
    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    public ManageListingSourceApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public ManageListingSourceApi get() {
        return provideManageListingSourceApi();
    }

    public ManageListingSourceApi provideManageListingSourceApi() {
        // Each call resolves the provider and calls the module afresh; a null from the module
        // becomes a NullPointerException here.
        return Preconditions.checkNotNull(module.provideManageListingSourceApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ManageListingSourceApi> create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        return new ManageListingSourceApiFactory(module, retrofitProvider);
    }
}
