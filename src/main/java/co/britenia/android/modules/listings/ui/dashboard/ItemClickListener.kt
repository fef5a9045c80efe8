/*
 * Receives the adapter position of a listing row tapped while its checkbox is hidden.
 */
package co.britenia.android.modules.listings.ui.dashboard

interface ItemClickListener {
    fun onItemClick(position: Int)
}
