/*
 * Hands the portal url, headers, params and listing ids to ListingApi.fetchListingDetails. The
 * resulting list of JSON strings is emitted through the shared transformer.
 */
package co.britenia.listing.usecase

import co.britenia.api.ListingApi
import co.britenia.common.ResponseTransformer
import io.reactivex.Observable

/**
 * Fetches the detail of each listing id from the portal at url, as JSON strings in id order.
 */
class ListingEntityIdsUseCase(private val transformer: ResponseTransformer<List<String>>,
                              private val listingApi: ListingApi) {

    fun fetchListingDetails(url: String, headers: HashMap<String, String>, params: HashMap<String, String>,
                            listingIds: List<String>): Observable<List<String>> {
        // The headers and params maps are passed by reference, not copied.
        return Observable.wrap(transformer.transform(listingApi.fetchListingDetails(url, headers, params, listingIds)))
    }
}
