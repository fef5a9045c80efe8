/*
 * Pages through a source API and flattens each listing into ListingEntity, fetches raw listing
 * detail JSON as strings, looks up listings by reference id, and posts listings to a destination
 * API together with the user JSON and a platform tag. The three mappers convert source data to
 * entities on fetch, entities back to ListingData before posting, and by-reference data to its
 * entity. No request is sent until a returned Observable is subscribed.
 */
package co.britenia.android.data.listings.repository

import io.reactivex.Observable
import co.britenia.android.data.listings.api.DestinationListingsApi
import co.britenia.android.data.listings.api.NNListingApi
import co.britenia.android.data.listings.api.SourceListingsApi
import co.britenia.android.data.listings.model.ListingByReferenceData
import co.britenia.android.data.listings.model.ListingData
import co.britenia.android.data.listings.model.ListingPageData
import co.britenia.api.model.ListingByReferenceEntity
import co.britenia.api.model.ListingEntity
import co.britenia.common.result.Optional
import co.britenia.mapper.ObservableMapper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.util.concurrent.TimeUnit

class ListingRemoteDataSource(
        sourceListingsApi: SourceListingsApi,
        destinationListingsApi: DestinationListingsApi,
        nnListingApi: NNListingApi,
        listingDataEntityMapper: ObservableMapper<in ListingData, ListingEntity>,
        listingEntityDataMapper: ObservableMapper<in ListingEntity, ListingData>,
        listingByReferenceDataEntityMapper: ObservableMapper<in ListingByReferenceData, ListingByReferenceEntity>) {

    private val sourceListingsApi: SourceListingsApi = sourceListingsApi
    private val destinationListingsApi: DestinationListingsApi = destinationListingsApi
    private val nnListingApi: NNListingApi = nnListingApi
    private val listingDataMapper: ObservableMapper<in ListingData, ListingEntity> = listingDataEntityMapper
    private val listingEntityMapper: ObservableMapper<in ListingEntity, ListingData> = listingEntityDataMapper
    private val listingByReferenceMapper: ObservableMapper<in ListingByReferenceData, ListingByReferenceEntity> = listingByReferenceDataEntityMapper


    /**
     * Carries the generic List<ListingData> type to Gson, which erasure would otherwise lose, so
     * each element is serialized by ListingData's declared fields.
     */
    internal class ListingListType : TypeToken<List<ListingData>>()

    fun getListingByReference(id: String): Observable<Optional<ListingByReferenceEntity>> {
        return nnListingApi.getListingDetailByReferenceId(id)
                .map {
                    val data = it.data
                    // A response whose data is null becomes an empty Optional rather than an
                    // error.
                    if (data == null)
                        Optional.empty<ListingByReferenceEntity>()
                    else
                        Optional.of(listingByReferenceMapper.mapFrom(data))
                }
    }

    private fun getListingsPageOne(url: String,
                                   headers: HashMap<String, String>,
                                   params: HashMap<String, String>): Observable<ListingPageData> {
        return sourceListingsApi.getListings(url, headers, params, 1)
    }

    fun getAllListings(url: String,
                       headers: HashMap<String, String>,
                       params: HashMap<String, String>,
                       userId: String): Observable<List<ListingEntity>> {
        // Filled by side effects inside the chain and emitted at the end; it is created per call,
        // so every subscription to the returned Observable adds into this same list.
        val result = mutableListOf<ListingEntity>()

        // Sort, status, locale, region and limit are fixed in the URL string; Retrofit appends
        // params and page after them.
        val queryUrl = "$url?locale=en&region=sg&sort=start_date&status_code=ACT&order=desc&limit=10"
        // Loads the first page, then the remaining pages one after another into result
        return getListingsPageOne(queryUrl, headers, params)
                .flatMap {
                    // A total of 0 emits the still-empty list without reading listings or
                    // requesting other pages.
                    if (it.total == 0) {
                        return@flatMap Observable.just(result)
                    }
                    // A null listings field counts as an empty page.
                    result.addAll(it.listings.orEmpty().map { listingDataMapper.mapFrom(it) })
                    if (it.totalPages > 1) {
                        // Example: totalPages 4 gives range(2, 3), which emits pages 2, 3 and 4.
                        // concatMap requests each page only after the previous one completes, and
                        // delay holds each response 250 ms, which spaces the requests.
                        return@flatMap Observable.range(2, it.totalPages - 1)
                                .concatMap { page ->
                                    sourceListingsApi.getListings(queryUrl, headers, params, page).delay(250, TimeUnit.MILLISECONDS)
                                }
                                .map { pageListing ->
                                    pageListing.listings.orEmpty().map { listingDataMapper.mapFrom(it) }
                                }
                                .flatMap { pageListing ->
                                    result.addAll(pageListing)
                                    // This page is passed on only so takeLast has something to
                                    // emit; the final flatMap discards it.
                                    Observable.just(pageListing)
                                }
                                // Only the last page goes on, so the merged list is emitted
                                // once, after every page is in.
                                .takeLast(1)
                    }
                    // Reached when totalPages is 1 or less, so page one is the whole result.
                    Observable.just(result)
                }
                .flatMap {
                    // Callers always get the accumulated list, whatever the inner chain emitted; a
                    // failed page ends the stream with an error and no partial list.
                    Observable.just(result)
                }
    }

    fun getListingDetail(url: String,
                         headers: HashMap<String, String>,
                         params: HashMap<String, String>,
                         listingId: String): Observable<String> {
        val gson = GsonBuilder().create()
        return sourceListingsApi.getListingDetail("$url/$listingId", headers, params)
                .map { gson.toJson(it) }
    }

    fun sendAllListings(userStr: String, listings: List<ListingEntity>): Observable<Boolean> {
        // Gson parses when this method is called, so a malformed userStr throws here instead of
        // reaching subscribers as onError.
        val jsonUser = JsonParser().parse(userStr)
        val jsonBody = JsonObject()
        jsonBody.add("user", jsonUser)
        jsonBody.addProperty("platform", "android")

        val gson = Gson()
        jsonBody.add("listings", gson.toJsonTree(listings.map { listingEntityMapper.mapFrom(it) }, ListingListType().type))
        // The response body is ignored: success maps to true, and failures arrive as onError,
        // never as false.
        return destinationListingsApi.sendAll(jsonBody)
                .map { true }
    }

    fun sendListingDetail(userStr: String, listingDetail: String): Observable<Boolean> {
        val jsonParser = JsonParser()
        val jsonBody = JsonObject()
        jsonBody.add("user", jsonParser.parse(userStr))
        jsonBody.addProperty("platform", "android")
        // The detail is embedded as parsed JSON, not as a quoted string, so it must itself be
        // valid JSON.
        jsonBody.add("listing", jsonParser.parse(listingDetail))
        return destinationListingsApi.sendIndividual(jsonBody)
                .map { true }
    }
}
