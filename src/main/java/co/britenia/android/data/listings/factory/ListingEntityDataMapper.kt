/*
 * Rebuilds the nested ListingData shape from a flat ListingEntity, the form
 * ListingRemoteDataSource.sendAllListings serializes with Gson before posting. Every field is
 * copied by name, so this mapper and ListingDataEntityMapper must change together when a field is
 * added.
 */
package co.britenia.android.data.listings.factory

import co.britenia.android.data.listings.model.Agency
import co.britenia.android.data.listings.model.Bathrooms
import co.britenia.android.data.listings.model.Bedrooms
import co.britenia.android.data.listings.model.FloorArea
import co.britenia.android.data.listings.model.ListingData
import co.britenia.android.data.listings.model.Location
import co.britenia.android.data.listings.model.Price
import co.britenia.android.data.listings.model.PriceType
import co.britenia.android.data.listings.model.Property
import co.britenia.android.data.listings.model.PropertyUnit
import co.britenia.android.data.listings.model.Sizes
import co.britenia.api.model.ListingEntity
import co.britenia.mapper.ObservableMapper
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Injected as a singleton with no dependencies; it holds no state, so one instance serves every
 * call.
 */
@Singleton
class ListingEntityDataMapper @Inject constructor() : ObservableMapper<ListingEntity, ListingData>() {

    /**
     * Reverses ListingDataEntityMapper. Every nested object is always created, even when all its
     * fields are null, so floorAreasList always holds exactly one entry. An id of 0 or coordinates of
     * 0.0 come back as values rather than null.
     */
    override fun mapFrom(from: ListingEntity): ListingData {
        with(from) {
            // Round-trip example: a source listing with two floor areas and no location becomes an
            // entity with the first area's text and 0.0 coordinates. It then comes back here with
            // one FloorArea and Location(0.0, 0.0), so a missing location can no longer be told
            // apart from real zero coordinates.
            return ListingData(
                    property = Property(
                            typeCode = propertyTypeCode,
                            name = propertyName,
                            id = propertyId,
                            typeGroup = propertyTypeGroup,
                            tenureText = tenure
                    ),
                    sizes = Sizes(
                            bathrooms = Bathrooms(bathrooms),
                            bedrooms = Bedrooms(bedrooms)
                    ),
                    streetName = streetName,
                    propertyUnit = PropertyUnit(furnishing),
                    floorAreasList = listOf(FloorArea(floorarea)),
                    listingId = listingId,
                    streetNumber = streetNumber,
                    location = Location(
                            latitude = latitude,
                            longitude = longitude
                    ),
                    specialist = specialist,
                    price = Price(
                            pretty = price,
                            type = PriceType(
                                    pretty = priceType
                            )
                    ),
                    psf = psf,
                    hdbType = hdbType,
                    agency = Agency(agencyId),
                    thumbUrl = thumbUrl,
                    imageUrl = imageUrl,
                    typeCode = typeCode
            )
        }
    }
}
