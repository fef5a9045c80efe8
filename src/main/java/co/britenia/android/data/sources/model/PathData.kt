/*
 * Gson model of a request target: a url with optional maps of headers and parameters.
 */
package co.britenia.android.data.sources.model

import com.google.gson.annotations.SerializedName
import java.util.HashMap

data class PathData(
    @SerializedName("url")
    val url: String,
    @SerializedName("headers")
    val headers: HashMap<String, String>?,
    @SerializedName("params")
    val params: HashMap<String, String>?
)
