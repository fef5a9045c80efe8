/*
 * Converts the app's Listing model back into an API ListingEntity by copying, by name, the same
 * fields that ListingMapper copies the other way. Dashboard state held on Listing, such as
 * isSelected, isEdited and downloadStatus, is not passed to the entity, so it is lost in this
 * conversion.
 */
package co.britenia.android.modules.listings.factory

import co.britenia.android.modules.listings.model.Listing
import co.britenia.api.model.ListingEntity
import co.britenia.mapper.ObservableMapper
import javax.inject.Inject

/**
 * Unlike ListingMapper it has no scope annotation, so the injector builds a new instance wherever
 * one is requested.
 */
class ListingToDataMapper @Inject constructor() : ObservableMapper<Listing, ListingEntity>() {
    override fun mapFrom(from: Listing): ListingEntity {
        return ListingEntity(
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
