/*
 * Maps one listing from JSON, and Gson builds its nested Property, Sizes, PropertyUnit, FloorArea
 * list, Location, Price and Agency objects alongside it. Several Kotlin names differ from their
 * JSON keys, such as listingId for "id", floorAreasList for "floorArea" and thumbUrl for
 * "thumb_url". No parameter has a default value.
 */
package co.britenia.android.data.listings.model

import com.google.gson.annotations.SerializedName

data class ListingData(
    @SerializedName("property") val property: Property?,
    @SerializedName("sizes") val sizes: Sizes,
    @SerializedName("street_name") var streetName: String?,
    @SerializedName("propertyUnit") val propertyUnit: PropertyUnit?,
    @SerializedName("floorArea") val floorAreasList: List<FloorArea>?,
    @SerializedName("id") var listingId: Int,
    @SerializedName("street_number") var streetNumber: String?,
    @SerializedName("location") val location: Location?,
    @SerializedName("specialist") var specialist: Boolean?,
    @SerializedName("price") var price: Price?,
    @SerializedName("psf") var psf: Double,
    @SerializedName("hdb_type") var hdbType: String?,
    @SerializedName("agency") val agency: Agency,
    @SerializedName("thumb_url") var thumbUrl: String?,
    @SerializedName("image_url") var imageUrl: String?,
    @SerializedName("typeCode") var typeCode: String?
)
