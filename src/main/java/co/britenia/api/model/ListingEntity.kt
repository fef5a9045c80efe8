/*
 * One listing from a portal search, which ListingEntityUseCase fetches and UserListingsUseCase
 * uploads. The numeric fields cannot be null, while price and floorarea are held as strings rather
 * than numbers.
 */
package co.britenia.api.model

data class ListingEntity(
    val propertyTypeCode: String?,
    val bathrooms: Int,
    val streetName: String?,
    val furnishing: String?,
    val floorarea: String?,
    val propertyName: String?,
    val listingId: Int,
    val streetNumber: String?,
    val propertyId: Int,
    val latitude: Double,
    val specialist: Boolean?,
    val price: String?,
    val bedrooms: Int,
    val psf: Double,
    val hdbType: String?,
    val agencyId: Int,
    val thumbUrl: String?,
    val priceType: String?,
    val propertyTypeGroup: String?,
    val longitude: Double,
    val imageUrl: String?,
    val tenure: String?,
    val typeCode: String?
)
