/*
 * Builds the ListingApi through DataModule.provideListingDataStore from three listing API clients
 * and three mappers. On each get() the six providers are resolved left to right and passed in that
 * order: SourceListingsApi, DestinationListingsApi, NNListingApi, ListingDataEntityMapper,
 * ListingEntityDataMapper, ListingByReferenceMapper. The factory's only state is the module and
 * these providers, all set once in the constructor.
 */
package co.britenia.android.common.di;

import co.britenia.android.data.listings.api.DestinationListingsApi;
import co.britenia.android.data.listings.api.NNListingApi;
import co.britenia.android.data.listings.api.SourceListingsApi;
import co.britenia.android.data.listings.factory.ListingByReferenceMapper;
import co.britenia.android.data.listings.factory.ListingDataEntityMapper;
import co.britenia.android.data.listings.factory.ListingEntityDataMapper;
import co.britenia.api.ListingApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the ListingApi from DataModule.provideListingDataStore. It keeps no instance, so each get() asks the module again.
 */
public final class DataModule_ProvideListingDataStoreFactory implements Factory<ListingApi> {
    private final DataModule module;
    private final Provider<SourceListingsApi> sourceListingsApiProvider;
    private final Provider<DestinationListingsApi> destinationListingsApiProvider;
    private final Provider<NNListingApi> nnListingApiProvider;
    /**
     * dataEntityMapperProvider holds ListingDataEntityMapper and entityDataMapperProvider holds
     * ListingEntityDataMapper. The field names mirror the type names, so keep each field paired
     * with its type when editing.
     */
    private final Provider<ListingDataEntityMapper> dataEntityMapperProvider;
    private final Provider<ListingEntityDataMapper> entityDataMapperProvider;
    private final Provider<ListingByReferenceMapper> listingByReferenceMapperProvider;

    public DataModule_ProvideListingDataStoreFactory(DataModule module, Provider<SourceListingsApi> sourceListingsApiProvider, Provider<DestinationListingsApi> destinationListingsApiProvider, Provider<NNListingApi> nnListingApiProvider, Provider<ListingDataEntityMapper> dataEntityMapperProvider, Provider<ListingEntityDataMapper> entityDataMapperProvider, Provider<ListingByReferenceMapper> listingByReferenceMapperProvider) {
        this.module = module;
        this.sourceListingsApiProvider = sourceListingsApiProvider;
        this.destinationListingsApiProvider = destinationListingsApiProvider;
        this.nnListingApiProvider = nnListingApiProvider;
        this.dataEntityMapperProvider = dataEntityMapperProvider;
        this.entityDataMapperProvider = entityDataMapperProvider;
        this.listingByReferenceMapperProvider = listingByReferenceMapperProvider;
    }

    @Override
    public ListingApi get() {
        return provideListingApi();
    }

    public ListingApi provideListingApi() {
        // If any provider throws, the providers after it are not called and the module is never
        // reached. A null ListingApi becomes a NullPointerException. The returned type lives in
        // co.britenia.api, while every input comes from the data.listings packages.
        return Preconditions.checkNotNull(module.provideListingDataStore(sourceListingsApiProvider.get(), destinationListingsApiProvider.get(), nnListingApiProvider.get(), dataEntityMapperProvider.get(), entityDataMapperProvider.get(), listingByReferenceMapperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Arguments follow the constructor's order exactly. No provider is called until get().
     */
    public static Factory<ListingApi> create(DataModule module, Provider<SourceListingsApi> sourceListingsApiProvider, Provider<DestinationListingsApi> destinationListingsApiProvider, Provider<NNListingApi> nnListingApiProvider, Provider<ListingDataEntityMapper> dataEntityMapperProvider, Provider<ListingEntityDataMapper> entityDataMapperProvider, Provider<ListingByReferenceMapper> listingByReferenceMapperProvider) {
        return new DataModule_ProvideListingDataStoreFactory(module, sourceListingsApiProvider, destinationListingsApiProvider, nnListingApiProvider, dataEntityMapperProvider, entityDataMapperProvider, listingByReferenceMapperProvider);
    }
}
