/*
 * Data class holding edit-listing screen state; most fields change via copy(), but
 * listingByReference is a var reassignable in place.
 */
package co.britenia.android.modules.listings.ui.edit

import co.britenia.android.modules.listings.model.ListingByReference
import com.google.gson.JsonObject

data class EditListingViewState(
    val currentActiveText: String? = null,
    val listingDetailsObject: JsonObject = JsonObject(),
    var listingByReference: ListingByReference? = null
)
