/*
 * Holds the optional description and highlight text of one listing.
 */
package co.britenia.android.modules.listings.model

data class ListingByReference(val description: String? = null,
                              val highlight: String? = null)
