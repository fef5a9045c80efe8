/*
 * Supplies MyListingsViewModel to the lifecycle ViewModelProvider. It holds the preferences,
 * analytics, user cache, listing and permission use cases, entity mappers, cookie jar, password
 * cipher and sign-in dependencies it is given, and it hands all of them on whenever a view model
 * is requested. The factory keeps no state beyond these references, so every create call yields a
 * fresh view model that shares the same dependency instances.
 */
package co.britenia.android.modules.listings.ui.dashboard

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import co.britenia.android.common.analytics.AnalyticsTracker
import co.britenia.android.common.network.PersistentCookieJar2
import co.britenia.android.common.network.PreferencesManager
import co.britenia.android.common.utils.PasswordCipher
import co.britenia.android.modules.authentication.factory.User
import co.britenia.android.modules.listings.model.Listing
import co.britenia.mapper.ObservableMapper
import co.britenia.authentication.usecases.FetchUserTokenUseCase
import co.britenia.authentication.usecases.SignInUseCase
import co.britenia.api.model.ListingEntity
import co.britenia.listing.usecase.ListingDetailsUseCase
import co.britenia.listing.usecase.ListingEntityIdsUseCase
import co.britenia.listing.usecase.ListingEntityUseCase
import co.britenia.listing.usecase.UserListingsUseCase
import co.britenia.permission.usecase.GetPathUseCase
import co.britenia.permission.usecase.PermissionEntityUseCase
import co.britenia.permission.usecase.SetPermissionUseCase
import co.britenia.user.entity.UserEntity
import co.britenia.user.cache.CachedUserInfoLoader
import co.britenia.user.cache.CachedUserProvider
import co.britenia.user.cache.ClearUserCache

/**
 * All nineteen dependencies are non-null and required, so whoever builds the factory must supply
 * each one, and the same instances go to every view model it creates.
 */
class MyListingsViewModelFactory(private val prefs: PreferencesManager,
								 private val analyticsManager: AnalyticsTracker,
								 private val clearUser: ClearUserCache,
								 private val getUser: CachedUserProvider,
								 private val getSourceUserInfo: CachedUserInfoLoader,
								 private val fetchAllListings: ListingEntityUseCase,
								 private val fetchAllListingDetails: ListingEntityIdsUseCase,
								 private val sendListings: UserListingsUseCase,
								 private val sendAllListingDetails: ListingDetailsUseCase,
								 private val updateListingSourceStatus: SetPermissionUseCase,
								 private val updatePermission: PermissionEntityUseCase,
								 private val getPath: GetPathUseCase,
								 private val listingEntityListingMapper: ObservableMapper<ListingEntity, Listing>,
								 private val listingListingEntityMapper: ObservableMapper<Listing, ListingEntity>,
								 private val userEntityUserMapper: ObservableMapper<UserEntity, User>,
								 private val cookieJar: PersistentCookieJar2,
								 private val deregisterDevice: FetchUserTokenUseCase,
								 private val passwordUtils: PasswordCipher,
								 private val getSourceUserId: SignInUseCase): ViewModelProvider.Factory {

	/**
	 * modelClass is never inspected: whatever class is asked for, a MyListingsViewModel is built
	 * and cast unchecked to T, so callers must request that class. Arguments are passed by
	 * position, so their order here has to follow the view model's constructor.
	 */
	override fun <T : ViewModel> create(modelClass: Class<T>): T = MyListingsViewModel(prefs,
			analyticsManager, clearUser, getUser, getSourceUserInfo, fetchAllListings, fetchAllListingDetails, sendListings,
			sendAllListingDetails, updateListingSourceStatus, updatePermission, getPath, listingEntityListingMapper,
			listingListingEntityMapper, userEntityUserMapper, cookieJar, deregisterDevice, passwordUtils, getSourceUserId) as T
}
