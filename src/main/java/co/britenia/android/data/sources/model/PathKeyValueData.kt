/*
 * Pairs a name with the PathData read from the JSON key path.
 */
package co.britenia.android.data.sources.model

import com.google.gson.annotations.SerializedName

data class PathKeyValueData(
    @SerializedName("name")
    val name: String,
    @SerializedName("path")
    val path: PathData
)
