/*
 * The result of an update check. updateInfo may be null, so check it even when hasNewVersion is
 * true.
 */
package co.britenia.sources.entities

data class AppVersionEntity(
    val hasNewVersion: Boolean,
    val updateInfo: UpdateInfoEntity?
)
