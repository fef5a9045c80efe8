/*
 * Receives a portal's id and its new status after that portal's row checkbox is toggled.
 */
package co.britenia.android.modules.listings.ui.dashboard

interface PortalClickListener {

	fun onPortalStatusChanged(id: String, status: String)
}
