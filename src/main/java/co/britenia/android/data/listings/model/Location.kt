/*
 * Holds a latitude and longitude pair, both 0.0 when the JSON omits them.
 */
package co.britenia.android.data.listings.model

import com.google.gson.annotations.SerializedName

data class Location(
    @SerializedName("latitude") var latitude: Double = 0.0,
    @SerializedName("longitude") var longitude: Double = 0.0
)
