/*
 * One listing source, with its id, label and status as non-null strings.
 */
package co.britenia.sources.entities

data class SourceEntity(
    val id: String,
    val label: String,
    val status: String
)
