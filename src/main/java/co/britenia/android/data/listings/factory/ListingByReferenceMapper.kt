/*
 * Copies only description and highlight from the by-reference response model into its entity;
 * ListingRemoteDataSource calls it only when the response data is non-null.
 */
package co.britenia.android.data.listings.factory

import co.britenia.android.data.listings.model.ListingByReferenceData
import co.britenia.api.model.ListingByReferenceEntity
import co.britenia.mapper.ObservableMapper
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ListingByReferenceMapper @Inject constructor() : ObservableMapper<ListingByReferenceData, ListingByReferenceEntity>() {

    override fun mapFrom(from: ListingByReferenceData): ListingByReferenceEntity {
        with(from) {
            return ListingByReferenceEntity(
                    description = description,
                    highlight = highlight)
        }
    }
}
