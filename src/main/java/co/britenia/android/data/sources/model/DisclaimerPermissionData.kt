/*
 * Gson model for the disclaimer setting: an enabled flag and an optional label.
 */
package co.britenia.android.data.sources.model

import com.google.gson.annotations.SerializedName

data class DisclaimerPermissionData(
    @SerializedName("is_enabled")
    val isEnabled: Boolean,
    @SerializedName("label")
    val label: String?
)
