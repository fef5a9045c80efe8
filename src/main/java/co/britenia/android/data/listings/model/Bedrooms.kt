/*
 * Wraps a bedroom count, read from the JSON key "value", which defaults to 0.
 */
package co.britenia.android.data.listings.model

data class Bedrooms(
    val value: Int = 0
)
