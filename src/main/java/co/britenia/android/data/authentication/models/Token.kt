/*
 * Push token identity nested under token in RegisterDeviceData. Both parts are nullable.
 */
package co.britenia.android.data.authentication.models

import com.google.gson.annotations.SerializedName

data class Token(
    @SerializedName("token_id")
    val tokenId: String?,
    @SerializedName("token_type")
    val tokenType: String?
)
