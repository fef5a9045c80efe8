/*
 * Groups optional watermark and disclaimer settings; each defaults to null when the constructor
 * omits it.
 */
package co.britenia.android.data.sources.model

import com.google.gson.annotations.SerializedName

data class PermissionData(
    @SerializedName("watermark")
    val watermarkPermissionData: WatermarkPermissionData? = null,
    @SerializedName("disclaimer")
    val disclaimerPermissionData: DisclaimerPermissionData? = null
)
