/*
 * Calls ListingApi.searchListings with the portal url, headers, params and the portal user id. The
 * ListingEntity list is emitted through the shared transformer.
 */
package co.britenia.listing.usecase

import co.britenia.api.ListingApi
import co.britenia.api.model.ListingEntity
import co.britenia.common.ResponseTransformer
import io.reactivex.Observable

/**
 * Fetches all the agent's listings from the portal at url.
 */
class ListingEntityUseCase(private val transformer: ResponseTransformer<List<ListingEntity>>,
                           private val listingApi: ListingApi) {

    fun fetchListings(url: String, headers: HashMap<String, String>, params: HashMap<String, String>,
                      userId: String): Observable<List<ListingEntity>> {
        // Nothing is filtered or sorted here; the list arrives just as ListingApi emits it.
        return Observable.wrap(transformer.transform(listingApi.searchListings(url, headers, params, userId)))
    }
}
