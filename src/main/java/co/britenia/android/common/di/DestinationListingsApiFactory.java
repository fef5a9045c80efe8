/*
 * Supplies DestinationListingsApi to the dependency graph by handing a Retrofit from
 * retrofitProvider to NetworkModule.provideDestinationListingsApi. get() forwards to
 * provideDestinationListingsApi(), and create() is the static way to build the factory.
 */
package co.britenia.android.common.di;

import co.britenia.android.data.listings.api.DestinationListingsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DestinationListingsApiFactory implements Factory<DestinationListingsApi> {
    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    public DestinationListingsApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public DestinationListingsApi get() {
        return provideDestinationListingsApi();
    }

    public DestinationListingsApi provideDestinationListingsApi() {
        // Nothing is cached here: every call fetches a Retrofit from the provider and asks the
        // module again, and a null result from the module throws NullPointerException with this
        // message.
        return Preconditions.checkNotNull(module.provideDestinationListingsApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DestinationListingsApi> create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        return new DestinationListingsApiFactory(module, retrofitProvider);
    }
}
