/*
 * Gson model of a source with an id, label and status, each of which can be null.
 */
package co.britenia.android.data.sources.model

import com.google.gson.annotations.SerializedName

data class SourceData(
    @SerializedName("id")
    val id: String?,
    @SerializedName("label")
    val label: String?,
    @SerializedName("status")
    val status: String?
)
