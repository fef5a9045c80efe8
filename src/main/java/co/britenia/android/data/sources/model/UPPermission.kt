/*
 * Permission toggle with a fixed label and an isEnabled flag that can change.
 */
package co.britenia.android.data.sources.model

data class UPPermission(
    var isEnabled: Boolean,
    val label: String
)
