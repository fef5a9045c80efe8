/*
 * One permission's on/off state and its optional display label.
 */
package co.britenia.sources.entities

data class PermissionEntity(
    val isEnabled: Boolean,
    val label: String?
)
