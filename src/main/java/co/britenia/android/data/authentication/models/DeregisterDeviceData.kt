/*
 * Body for PushAuthApi.deregisterDevice. Both user_id and installation_id may be null.
 */
package co.britenia.android.data.authentication.models

import com.google.gson.annotations.SerializedName

data class DeregisterDeviceData(
    @SerializedName("user_id")
    val userId: String?,
    @SerializedName("installation_id")
    val installationId: String?
)
