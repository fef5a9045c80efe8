/*
 * Hands the portal user JSON and the listing entities to ListingApi.saveListings. Its Boolean is
 * emitted through the shared transformer.
 */
package co.britenia.listing.usecase

import co.britenia.api.ListingApi
import co.britenia.api.model.ListingEntity
import co.britenia.common.ResponseTransformer
import io.reactivex.Observable

/**
 * Uploads the listings together with the portal user (userStr, as JSON).
 */
class UserListingsUseCase(private val transformer: ResponseTransformer<Boolean>,
                          private val listingApi: ListingApi) {

    fun sendListings(userStr: String, listings: List<ListingEntity>): Observable<Boolean> {
        // The list is passed by reference, not copied.
        return Observable.wrap(transformer.transform(listingApi.saveListings(userStr, listings)))
    }
}
