/*
 * Converts an API ListingEntity into the app's Listing model by copying every field named below
 * under the same name, with no conversion or checks. ListingToDataMapper does the reverse copy.
 * Listing properties not passed here, such as the selection, edit and download state read by the
 * dashboard, keep whatever values Listing itself gives them.
 */
package co.britenia.android.modules.listings.factory

import co.britenia.android.modules.listings.model.Listing
import co.britenia.api.model.ListingEntity
import co.britenia.mapper.ObservableMapper
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds no state, so one shared instance can serve every injection point.
 */
@Singleton
class ListingMapper @Inject constructor() : ObservableMapper<ListingEntity, Listing>() {
    override fun mapFrom(from: ListingEntity): Listing {
        return Listing(
            propertyTypeCode = from.propertyTypeCode,
            bathrooms = from.bathrooms,
            streetName = from.streetName,
            furnishing = from.furnishing,
            floorarea = from.floorarea,
            propertyName = from.propertyName,
            listingId = from.listingId,
            streetNumber = from.streetNumber,
            propertyId = from.propertyId,
            longitude = from.longitude,
            specialist = from.specialist,
            price = from.price,
            bedrooms = from.bedrooms,
            psf = from.psf,
            hdbType = from.hdbType,
            agencyId = from.agencyId,
            thumbUrl = from.thumbUrl,
            priceType = from.priceType,
            propertyTypeGroup = from.propertyTypeGroup,
            latitude = from.latitude,
            imageUrl = from.imageUrl,
            tenure = from.tenure,
            typeCode = from.typeCode
        )
    }
}
