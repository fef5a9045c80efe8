/*
 * Token returned by confirm-phone inside DataResponse. It is null when the key is missing.
 */
package co.britenia.android.data.authentication.models

import com.google.gson.annotations.SerializedName

class PhoneToken
{
    @SerializedName("token")
    var token: String? = null
}
