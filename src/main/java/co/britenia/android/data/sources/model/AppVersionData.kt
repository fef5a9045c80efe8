/*
 * Holds the version-check response: whether a newer version exists, plus optional update details.
 */
package co.britenia.android.data.sources.model

import com.google.gson.annotations.SerializedName

data class AppVersionData(
    @SerializedName("has_new_version")
    val hasNewVersion: Boolean,
    @SerializedName("update_info")
    val updateInfo: UpdateInfoData?
)
