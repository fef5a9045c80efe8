/*
 * Immutable snapshot of the my-listings screen; with no arguments it describes the starting
 * screen: splash loading shown, nothing loading or posted, every list empty and no user.
 */
package co.britenia.android.modules.listings.ui.dashboard

import co.britenia.android.modules.authentication.factory.User
import co.britenia.android.modules.listings.model.Listing

internal data class MyListingsViewState(
		val screen: Int = 0,
		val showSplashLoading: Boolean = true,
		val isLoading: Boolean = false,
		val isPosted: Boolean = false,
		val listings: List<Listing> = listOf(),
		val selectedListings: List<Listing> = listOf(),
		val listingDetailsList: List<String> = listOf(),
		val userObject: String? = null,
		val isClear: Boolean = false,
		val user: User? = null,
		val portals: List<Portal> = listOf()
)
