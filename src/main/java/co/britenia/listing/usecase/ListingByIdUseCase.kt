/*
 * Passes a listing id to ListingApi.getListingReference and emits the resulting Optional entity
 * through the shared transformer.
 */
package co.britenia.listing.usecase

import co.britenia.api.ListingApi
import co.britenia.api.model.ListingByReferenceEntity
import co.britenia.common.ResponseTransformer
import co.britenia.common.result.Optional
import io.reactivex.Observable

/**
 * The description and highlight of the listing with this reference id.
 */
class ListingByIdUseCase(private val transformer: ResponseTransformer<Optional<ListingByReferenceEntity>>,
                         private val listingApi: ListingApi) {

    fun fetchByListingId(id: String): Observable<Optional<ListingByReferenceEntity>> {
        // Both fields of the entity may be null, so callers check each one separately.
        return Observable.wrap(transformer.transform(listingApi.getListingReference(id)))
    }
}
