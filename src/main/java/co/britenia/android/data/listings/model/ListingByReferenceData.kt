/*
 * Holds a listing's description and highlight, where description is read from the JSON key
 * "localizedDescription".
 */
package co.britenia.android.data.listings.model

import com.google.gson.annotations.SerializedName

data class ListingByReferenceData(
    @SerializedName("localizedDescription")
    var description: String? = null,
    @SerializedName("highlight")
    var highlight: String? = null
)
