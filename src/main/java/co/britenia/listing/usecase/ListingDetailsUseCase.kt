/*
 * Hands the portal user JSON and the list of detail JSON strings to ListingApi.sendListingDetails.
 * Its Boolean is emitted through the shared transformer.
 */
package co.britenia.listing.usecase

import co.britenia.api.ListingApi
import co.britenia.common.ResponseTransformer
import io.reactivex.Observable

/**
 * Uploads each listing detail (JSON) on its own, together with the portal user (userStr, as
 * JSON). Emits true once all are sent.
 */
class ListingDetailsUseCase(private val transformer: ResponseTransformer<Boolean>,
                            private val listingApi: ListingApi) {

    fun sendListingDetails(userStr: String, listingDetails: List<String>): Observable<Boolean> {
        // The detail strings are handed over unparsed.
        return Observable.wrap(transformer.transform(listingApi.sendListingDetails(userStr, listingDetails)))
    }
}
