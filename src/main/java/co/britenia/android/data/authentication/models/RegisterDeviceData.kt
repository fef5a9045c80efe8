/*
 * Body for registerDevice, produced by RegisterDeviceMapper. That mapper never leaves token or
 * metadata null.
 */
package co.britenia.android.data.authentication.models

import com.google.gson.annotations.SerializedName

data class RegisterDeviceData(
    @SerializedName("installation_id")
    val installationId: String?,
    @SerializedName("token")
    val token: Token?,
    @SerializedName("metadata")
    val metadata: Metadata?
)
