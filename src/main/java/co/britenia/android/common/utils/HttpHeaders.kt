/*
 * Builds a new header map on every call, with fixed Host and User-Agent values and keep-alive
 * connection headers.
 */
package co.britenia.android.common.utils

object HttpHeaders {
fun getDefaultHeaders(): HashMap<String, String> {
    val headers = HashMap<String, String>()
    headers["Host"] = "api.propertyguru.com.sg"
    headers["User-Agent"] = "PropertyGuruSG/4.19 CFNetwork/711.1.16 Darwin/14.0.0"
    headers["Proxy-Connection"] = "keep-alive"
    headers["Connection"] = "keep-alive"
    return headers

}
}
