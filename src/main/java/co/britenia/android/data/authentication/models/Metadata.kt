/*
 * Holds the device details nested under metadata in RegisterDeviceData. Every property is nullable
 * because RegisterDeviceMapper copies each one from an optional source value.
 */
package co.britenia.android.data.authentication.models

import com.google.gson.annotations.SerializedName

data class Metadata(
    @SerializedName("platform")
    val platform: String?,
    @SerializedName("os")
    val os: String?,
    @SerializedName("version")
    val version: String?,
    @SerializedName("model")
    val model: String?,
    @SerializedName("locale")
    val locale: String?,
    @SerializedName("timezone")
    val timezone: String?,
    @SerializedName("is_new_install")
    val isNewInstall: Boolean?
)
