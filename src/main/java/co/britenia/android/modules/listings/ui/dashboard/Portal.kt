/*
 * Mutable portal row model that MyListingsAdapter edits in place.
 */
package co.britenia.android.modules.listings.ui.dashboard

data class Portal(val id: String, val label: String, var isPosted: Boolean, var isEnabled: Boolean, var status: String)
