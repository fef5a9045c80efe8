/*
 * Update details: whether the update is forced, plus optional link, message and title text.
 */
package co.britenia.android.data.sources.model

import com.google.gson.annotations.SerializedName

data class UpdateInfoData(
    @SerializedName("force_update")
    val forceUpdate: Boolean,
    @SerializedName("link")
    val link: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("title")
    val title: String?
)
