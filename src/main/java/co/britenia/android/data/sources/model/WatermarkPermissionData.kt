/*
 * Gson model for the watermark setting: an enabled flag and an optional label.
 */
package co.britenia.android.data.sources.model

import com.google.gson.annotations.SerializedName

data class WatermarkPermissionData(
        @SerializedName("is_enabled")
        val isEnabled: Boolean,
        @SerializedName("label")
        val label: String?
)
