/*
 * Verify-phone result. requestId stays null when request_id is absent.
 */
package co.britenia.android.data.authentication.models

import com.google.gson.annotations.SerializedName

class VerifyPhoneResult
{
    @SerializedName("request_id")
    val requestId: String? = null
}
