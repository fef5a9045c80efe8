/*
 * Names the backend operations, and each constant carries a fixed string key.
 */
package co.britenia.android.common.utils

enum class ApiEndpoint(val key: String) {
    PG_LOGIN(key = "pgLogin"),
    PG_GET_LISTING_DETAIL(key = "pgGetListingDetail"),
    PG_GET_AGENT_LISTING(key = "pgGetAgentListing"),
    UPLOAD_INDIVIDUAL(key = "uploadIndividual"),
    UPLOAD_ALL(key = "uploadAll"),
    GET_REFERENCE_ID(key = "getReferenceId")
}
