/*
 * Holds a price's pretty text and a nested PriceType, both null when absent.
 */
package co.britenia.android.data.listings.model

import com.google.gson.annotations.SerializedName

data class Price(
    @SerializedName("pretty") val pretty: String? = null,
    @SerializedName("type") val type: PriceType? = null
)
