/*
 * Maps a ListingByReferenceEntity to the app's ListingByReference. Only its description and
 * highlight reach the model, and the single shared instance holds no state.
 */
package co.britenia.android.modules.listings.factory

import co.britenia.android.modules.listings.model.ListingByReference
import co.britenia.api.model.ListingByReferenceEntity
import co.britenia.mapper.ObservableMapper
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SummaryListingMapper @Inject constructor() : ObservableMapper<ListingByReferenceEntity, ListingByReference>() {
    override fun mapFrom(from: ListingByReferenceEntity): ListingByReference {
        return ListingByReference(
            description = from.description,
            highlight = from.highlight
        )
    }
}
