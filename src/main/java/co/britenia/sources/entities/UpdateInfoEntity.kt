/*
 * Details for an update prompt. forceUpdate is always set, while the texts and the link may be
 * null.
 */
package co.britenia.sources.entities

data class UpdateInfoEntity(
    val forceUpdate: Boolean,
    val link: String?,
    val message: String?,
    val title: String?
)
