/*
 * Pairs bathroom and bedroom counts, each read from a nested object under its own key.
 */
package co.britenia.android.data.listings.model

import com.google.gson.annotations.SerializedName

data class Sizes(
    @SerializedName("bathrooms")
    val bathrooms: Bathrooms,
    @SerializedName("bedrooms")
    val bedrooms: Bedrooms
)
