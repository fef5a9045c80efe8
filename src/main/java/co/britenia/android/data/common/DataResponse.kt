/*
 * Envelope that reads the payload from data. The payload is null when that key is absent.
 */
package co.britenia.android.data.common

import com.google.gson.annotations.SerializedName

class DataResponse<T>
{
    @SerializedName("data")
    var data: T? = null
}
