/*
 * Wraps a bathroom count, which Gson reads from the JSON key "value" by field name.
 */
package co.britenia.android.data.listings.model

data class Bathrooms(
    val value: Int = 0
)
