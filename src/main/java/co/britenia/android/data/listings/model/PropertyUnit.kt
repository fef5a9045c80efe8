/*
 * Holds a unit's furnishing text, which stays null when absent.
 */
package co.britenia.android.data.listings.model

import com.google.gson.annotations.SerializedName

data class PropertyUnit(
    @SerializedName("furnishingText")
    val furnishingText: String? = null
)
