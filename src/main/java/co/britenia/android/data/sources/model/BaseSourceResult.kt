/*
 * Wraps the optional version payload read from the JSON key output_data.
 */
package co.britenia.android.data.sources.model

import com.google.gson.annotations.SerializedName

data class BaseSourceResult(
    @SerializedName("output_data")
    val data: AppVersionData?
)
