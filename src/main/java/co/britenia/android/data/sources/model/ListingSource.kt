/*
 * Listing row for a source, whose status and destinationStatus can be changed in place.
 */
package co.britenia.android.data.sources.model

data class ListingSource(
    val id: String,
    val label: String,
    var status: String,
    val isFirstTime: Boolean = true,
    var destinationStatus: String = ""
)
