/*
 * Body for PushAuthApi.testPush, carrying the message and category to send.
 */
package co.britenia.android.data.authentication.models

import com.google.gson.annotations.SerializedName

data class TestNotificationData(
    @SerializedName("message")
    val message: String?,
    @SerializedName("category")
    val category: String?
)
