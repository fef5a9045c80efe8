/*
 * Flattens a nested ListingData from the source API into a flat ListingEntity, reading nested
 * objects through ?. calls so a missing part yields null fields instead of an exception.
 */
package co.britenia.android.data.listings.factory

import co.britenia.android.data.listings.model.ListingData
import co.britenia.api.model.ListingEntity
import co.britenia.mapper.ObservableMapper
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ListingDataEntityMapper @Inject constructor() : ObservableMapper<ListingData, ListingEntity>() {

    override fun mapFrom(from: ListingData): ListingEntity {
        with(from) {
            // Defaults apply only to numeric fields: no property gives propertyId 0 and no
            // location gives 0.0 coordinates. sizes and agency are read without null checks. Only
            // the first floorAreasList entry's text is kept, so a listing with two areas keeps the
            // first.
            return ListingEntity(
                    propertyTypeCode = property?.typeCode,
                    bathrooms = sizes.bathrooms.value,
                    streetName = streetName,
                    furnishing = propertyUnit?.furnishingText,
                    floorarea = floorAreasList?.firstOrNull()?.text,
                    propertyName = property?.name,
                    listingId = listingId,
                    streetNumber = streetNumber,
                    propertyId = property?.id ?: 0,
                    latitude = location?.latitude ?: 0.0,
                    specialist = specialist,
                    price = price?.pretty,
                    bedrooms = sizes.bedrooms.value,
                    psf = psf,
                    hdbType = hdbType,
                    agencyId = agency.id,
                    thumbUrl = thumbUrl,
                    priceType = price?.type?.pretty,
                    propertyTypeGroup = property?.typeGroup,
                    longitude = location?.longitude ?: 0.0,
                    imageUrl = imageUrl,
                    tenure = property?.tenureText,
                    typeCode = typeCode
            )
        }
    }
}
