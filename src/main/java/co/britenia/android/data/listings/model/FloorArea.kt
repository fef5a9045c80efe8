/*
 * Holds floor area text from the JSON key "text", which stays null when absent.
 */
package co.britenia.android.data.listings.model

import com.google.gson.annotations.SerializedName

data class FloorArea(
    @SerializedName("text")
    val text: String? = null,
)
