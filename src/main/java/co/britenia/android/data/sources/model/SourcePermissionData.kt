/*
 * Combines an optional list of sources with optional permission settings from one JSON object.
 */
package co.britenia.android.data.sources.model

import com.google.gson.annotations.SerializedName

data class SourcePermissionData(
    @SerializedName("sources")
    val sources: List<SourceData>?,
    @SerializedName("permissions")
    val permissions: PermissionData?
)
