/*
 * Holds a listing's description and highlight text; both may be null.
 */
package co.britenia.api.model

data class ListingByReferenceEntity(
    val description: String?,
    val highlight: String?
)
