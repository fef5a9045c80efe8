/*
 * Holds an agency id read by Gson, which defaults to 0 when absent.
 */
package co.britenia.android.data.listings.model

import com.google.gson.annotations.SerializedName

data class Agency(
    @SerializedName("id")
    val id: Int = 0,
)
