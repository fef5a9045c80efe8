/*
 * Holds a price type's pretty text, which stays null when the JSON omits it.
 */
package co.britenia.android.data.listings.model

import com.google.gson.annotations.SerializedName

data class PriceType(
    @SerializedName("pretty")
    val pretty: String? = null
)
