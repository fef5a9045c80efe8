/*
 * Plain data record for a listing, holding address, property, price, media, download and selection
 * state.
 */
package co.britenia.android.modules.listings.model

/**
 * Every parameter has a default, so Listing() gives null texts, zero numbers, NOT_DOWNLOADED_YET
 * and isSelected true; a zero latitude cannot be told apart from an unset one. isSelected is the
 * only var and takes part in equals and hashCode, so toggling it changes both.
 */
data class Listing(val propertyTypeCode: String? = null,
                   val bathrooms: Int = 0,
                   val streetName: String? = null,
                   val furnishing: String? = null,
                   val floorarea: String? = null,
                   val propertyName: String? = null,
                   val listingId: Int = 0,
                   val streetNumber: String? = null,
                   val propertyId: Int = 0,
                   val latitude: Double = 0.toDouble(),
                   val specialist: Boolean? = null,
                   val price: String? = null,
                   val bedrooms: Int = 0,
                   val psf: Double = 0.toDouble(),
                   val hdbType: String? = null,
                   val agencyId: Int = 0,
                   val thumbUrl: String? = null,
                   val priceType: String? = null,
                   val propertyTypeGroup: String? = null,
                   val longitude: Double = 0.toDouble(),
                   val imageUrl: String? = null,
                   val tenure: String? = null,
                   val typeCode: String? = null,
                   val downloadStatus: DownloadStatus = DownloadStatus.NOT_DOWNLOADED_YET,
                   var isSelected: Boolean = true,
                   val isEdited: Boolean = false)
