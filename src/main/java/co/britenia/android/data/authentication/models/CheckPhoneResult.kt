/*
 * Check-phone result. Because the initializer runs, registered stays false when is_registered is
 * absent.
 */
package co.britenia.android.data.authentication.models

import com.google.gson.annotations.SerializedName

class CheckPhoneResult
{
    @SerializedName("is_registered")
    var registered: Boolean = false
}
