/*
 * Implements ListingApi by delegating to a ListingRemoteDataSource that it builds from the
 * injected APIs and mappers. The only logic it adds is sequencing over lists: detail fetches and
 * detail sends run one at a time in list order, and their results are gathered before one
 * emission.
 */
package co.britenia.android.data.listings.repository

import io.reactivex.Observable
import co.britenia.android.data.listings.api.DestinationListingsApi
import co.britenia.android.data.listings.api.NNListingApi
import co.britenia.android.data.listings.api.SourceListingsApi
import co.britenia.android.data.listings.model.ListingByReferenceData
import co.britenia.android.data.listings.model.ListingData
import co.britenia.api.ListingApi
import co.britenia.api.model.ListingByReferenceEntity
import co.britenia.api.model.ListingEntity
import co.britenia.common.result.Optional
import co.britenia.mapper.ObservableMapper
import java.util.concurrent.TimeUnit

class ListingRepositoryImpl(
        sourceListingsApi: SourceListingsApi,
        destinationListingsApi: DestinationListingsApi,
        nnListingApi: NNListingApi,
        listingDataEntityMapper: ObservableMapper<in ListingData, ListingEntity>,
        listingEntityDataMapper: ObservableMapper<in ListingEntity, ListingData>,
        listingByReferenceDataEntityMapper: ObservableMapper<in ListingByReferenceData, ListingByReferenceEntity>
) : ListingApi {

    /**
     * Created once per repository, so every call shares the same data source and APIs.
     */
    private val remoteDataSource: ListingRemoteDataSource = ListingRemoteDataSource(
            sourceListingsApi,
            destinationListingsApi,
            nnListingApi,
            listingDataEntityMapper,
            listingEntityDataMapper,
            listingByReferenceDataEntityMapper)

    override fun getListingReference(id: String): Observable<Optional<ListingByReferenceEntity>> {
        return remoteDataSource.getListingByReference(id)
    }

    override fun fetchListingDetails(url: String, headers: HashMap<String, String>, params: HashMap<String, String>, listingIds: List<String>): Observable<List<String>> {
        // Fetches run one after another in listingIds order, and each response is held 250 ms.
        // toList emits all detail strings together, in the same order, after the last one. An
        // empty list emits an empty list with no requests, and one failed fetch fails the whole
        // result.
        return Observable.fromIterable(listingIds)
                .concatMap { listingId ->
                    remoteDataSource.getListingDetail(url, headers, params, listingId).delay(250, TimeUnit.MILLISECONDS)
                }
                .toList()
                .toObservable()
    }

    override fun searchListings(url: String, headers: HashMap<String, String>, params: HashMap<String, String>, userId: String): Observable<List<ListingEntity>> {
        return remoteDataSource.getAllListings(url, headers, params, userId)
    }

    override fun saveListings(userStr: String, listings: List<ListingEntity>): Observable<Boolean> {
        return remoteDataSource.sendAllListings(userStr, listings)
    }

    override fun sendListingDetails(userStr: String, listingDetails: List<String>): Observable<Boolean> {
        // Each detail is posted only after the previous post completes, and the per-item results
        // are dropped, so the single true means every post succeeded. An empty list still emits
        // true without sending any request.
        return Observable.fromIterable(listingDetails)
                .concatMap { listingDetail ->
                    remoteDataSource.sendListingDetail(userStr, listingDetail)
                }
                .toList()
                .toObservable()
                .flatMap {
                    Observable.just(true)
                }
    }
}
