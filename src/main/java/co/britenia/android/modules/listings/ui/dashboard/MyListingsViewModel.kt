/*
 * Drives the listings dashboard from one immutable MyListingsViewState held in state. Each call
 * copies the current value with only the fields its step changes, so the activity redraws from a
 * single LiveData. Work runs as RxJava chains: loadPath looks up a stored endpoint path, a use
 * case makes the call, and the injected mappers convert between entities and models. Each
 * subscription is handed to addDisposable. The steps run in order: fetchUser, then
 * fetchListingDetails on the chosen listings, then loadDestinations and postListings;
 * setLoadingState and setFailedState step back, and failures go to errorState.
 */
package co.britenia.android.modules.listings.ui.dashboard

import android.arch.lifecycle.MutableLiveData
import co.britenia.android.common.SingleLiveEvent
import co.britenia.android.common.analytics.AnalyticsEvent
import co.britenia.android.common.analytics.AnalyticsTracker
import co.britenia.android.common.network.PersistentCookieJar2
import co.britenia.android.common.network.PreferencesManager
import co.britenia.android.common.ui.BaseViewModel
import co.britenia.android.common.utils.ApiEndpoint
import co.britenia.android.common.utils.PasswordCipher
import co.britenia.android.data.sources.model.SourceStatus
import co.britenia.android.modules.authentication.factory.User
import co.britenia.android.modules.listings.model.DownloadStatus
import co.britenia.android.modules.listings.model.Listing
import co.britenia.api.model.ListingEntity
import co.britenia.authentication.usecases.FetchUserTokenUseCase
import co.britenia.authentication.usecases.SignInUseCase
import co.britenia.listing.usecase.ListingDetailsUseCase
import co.britenia.listing.usecase.ListingEntityIdsUseCase
import co.britenia.listing.usecase.ListingEntityUseCase
import co.britenia.listing.usecase.UserListingsUseCase
import co.britenia.mapper.ObservableMapper
import co.britenia.permission.usecase.GetPathUseCase
import co.britenia.permission.usecase.PermissionEntityUseCase
import co.britenia.permission.usecase.SetPermissionUseCase
import co.britenia.sources.entities.PathEntity
import co.britenia.user.cache.CachedUserInfoLoader
import co.britenia.user.cache.CachedUserProvider
import co.britenia.user.cache.ClearUserCache
import co.britenia.user.entity.UserEntity
import io.reactivex.Observable
import java.util.HashMap

/**
 * The listings dashboard, one screen per step: 1 the portal's listings to pick from, 2 the saved
 * listings (their details fetched and sent), 3 the destination portals to post them to. Screen 0 is
 * the splash shown until the first fetch ends. Every failure goes to errorState, which the activity
 * shows according to the current screen.
 */
class MyListingsViewModel(
    private val prefs: PreferencesManager,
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
    private val getSourceUserId: SignInUseCase
) : BaseViewModel() {

    /**
     * Starts as a default MyListingsViewState from init. Every later write copies the latest value
     * instead of building a fresh one, so fields set by one step survive the others.
     */
    internal val state = MutableLiveData<MyListingsViewState>()
    /**
     * Carries each failure's Throwable apart from state, so an error reaches the activity as its
     * own value rather than as a field of the screen data.
     */
    val errorState = SingleLiveEvent<Throwable>()

    init {
        state.value = MyListingsViewState()
    }

    /**
     * Loads the signed-in user, then the portal account saved at the portal sign-in and, through
     * the pgGetAgentListing path, every page of that account's listings. All of them start
     * selected.
     */
    fun fetchUser() {
        // Only emissions that hold a user reach the mapper; an empty cache value is dropped, not
        // reported as an error.
        getUser.observable()
                .filter { it.hasValue() }
                .map { userEntityUserMapper.mapFrom(it.value) }
                .subscribe({ user ->
                    state.value = state.value?.copy(user = user)
                }, { error -> errorState.value = error })
                .also { addDisposable(it) }

        // The portal account is required: a missing one throws, which skips the listing fetch and
        // lands in the error handler below. The Pair carries the account's sourceUserObject next
        // to the mapped listings, so one state write stores both.
        getSourceUserInfo.run()
                .map { it.value ?: throw IllegalStateException("No portal account is signed in") }
                .flatMap { sourceUser ->
                    loadPath(ApiEndpoint.PG_GET_AGENT_LISTING)
                            .flatMap { fetchAllListings.fetchListings(it.url, it.headers ?: HashMap(), it.params ?: HashMap(), sourceUser.sourceUserId) }
                            .map { entities -> Pair(sourceUser.sourceUserObject, entities.map { listingEntityListingMapper.mapFrom(it) }) }
                }
                .subscribe({ (userObject, listings) ->
                    state.value = state.value?.copy(screen = 1, showSplashLoading = false, isLoading = false,
                            listings = listings, userObject = userObject)
                }, { error ->
                    track(AnalyticsEvent.LISTINGS_FETCH_FAILED, error)
                    // On failure state is not touched, so screen and showSplashLoading keep the
                    // values they had before the fetch.
                    errorState.value = error
                })
                .also { addDisposable(it) }
    }

    /**
     * Reads the Listing instances the adapter selects and deselects in place.
     */
    fun hasSelectedListings(): Boolean = state.value?.listings?.any { it.isSelected } == true

    /**
     * Fetches the detail of each selected listing from the portal (pgGetListingDetail, one by one),
     * sends the selected listings with the portal user to the app's API, then moves to the saved
     * step, where the listings count as downloaded and their rows open the editor.
     */
    fun fetchListingDetails() {
        val current = state.value ?: return
        // The selection is read once here. The detail ids and the listings sent to the API both
        // come from this list in its order, which the shared position in updateListingSelection
        // relies on.
        val selected = current.listings.filter { it.isSelected }
        state.value = current.copy(isLoading = true)

        // Three steps run in sequence: look up the stored detail path, fetch the details, then
        // save the selected listings. The map after the save passes the fetched details on and
        // drops the save's own result. An error at any step skips the rest.
        loadPath(ApiEndpoint.PG_GET_LISTING_DETAIL)
                .flatMap { fetchAllListingDetails.fetchListingDetails(it.url, it.headers ?: HashMap(), it.params ?: HashMap(), selected.map { it.listingId.toString() }) }
                .flatMap { details ->
                    sendListings.sendListings(current.userObject ?: "", selected.map { listingListingEntityMapper.mapFrom(it) })
                            .map { details }
                }
                .subscribe({ details ->
                    track(AnalyticsEvent.LISTINGS_SAVED, null)
                    // Copies state.value rather than the snapshot taken before the request, so
                    // anything written to state while the requests ran is kept.
                    state.value = state.value?.copy(screen = 2, isLoading = false,
                            selectedListings = selected.map { it.copy(downloadStatus = DownloadStatus.DOWNLOADED) },
                            listingDetailsList = details)
                }, { error ->
                    state.value = state.value?.copy(isLoading = false)
                    errorState.value = error
                })
                .also { addDisposable(it) }
    }

    /**
     * Puts the edited detail back at its position; a listing once edited stays marked as edited.
     */
    fun updateListingSelection(listingDetails: String?, position: Int, isEdited: Boolean) {
        val current = state.value ?: return
        // A null detail or a position outside listingDetailsList changes nothing; with three
        // details, position 3 or -1 is ignored.
        if (listingDetails == null || position !in current.listingDetailsList.indices) return

        val details = current.listingDetailsList.toMutableList()
        details[position] = listingDetails
        val selected = current.selectedListings.toMutableList()
        // The new flag is OR'ed with the stored one, so a row already edited and later passed
        // false stays true.
        selected[position] = selected[position].copy(isEdited = selected[position].isEdited || isEdited)
        state.value = current.copy(listingDetailsList = details, selectedListings = selected)
    }

    /**
     * Whether the saved step holds listings, which going back would discard.
     */
    fun canProceed(): Boolean = state.value?.selectedListings?.isNotEmpty() == true

    /**
     * Back to the listings to pick from, dropping the saved ones.
     */
    fun setLoadingState() {
        // Empties both saved lists and the posted flag. The fetched listings and their isSelected
        // flags are kept, so the next fetchListingDetails starts from the step 1 selection.
        state.value = state.value?.copy(screen = 1, isLoading = false, isPosted = false,
                selectedListings = listOf(), listingDetailsList = listOf())
    }

    /**
     * Back from the destination portals to the saved listings.
     */
    fun setFailedState() {
        // Keeps the saved listings and their details; only loading and the posted flag are
        // cleared.
        state.value = state.value?.copy(screen = 2, isLoading = false, isPosted = false)
    }

    /**
     * The portals listings can be posted to, each with the status last stored for it. Only 99co and
     * so_real can be switched on; any other says it is coming soon.
     */
    fun loadDestinations() {
        // Each status comes from the user pref "destination-<id>" and defaults to the
        // REQUIRED_ACTIVATED text when none was stored. The fourth Portal argument is true only
        // for an ACTIVATED 99co or so_real. An ACTIVATED pg gives false, and so does a 99co with
        // nothing stored.
        val portals = DESTINATIONS.map { (id, label) ->
            val status = prefs.getUserString("destination-$id") ?: SourceStatus.REQUIRED_ACTIVATED.text
            Portal(id, label, false, status == SourceStatus.ACTIVATED.text && (id == "99co" || id == "so_real"), status)
        }
        state.value = state.value?.copy(screen = 3, isLoading = false, isPosted = false, portals = portals)
    }

    /**
     * Stores a destination's status where the sources screen reads it and sends it to the app's
     * API.
     */
    fun updateDestinationStatus(id: String, status: String) {
        // Written under the same key loadDestinations reads, and before the API call, so the local
        // status holds even if the send below fails.
        prefs.setUserString("destination-$id", status)
        if (status == SourceStatus.ACTIVATED.text) {
            val map = HashMap<String, Any>()
            map["portal"] = id
            analyticsManager.track(AnalyticsEvent.PORTAL_ENABLED, map)
        }
        // Success needs no handling; a failure only reaches errorState and leaves the stored pref
        // as written.
        updateListingSourceStatus.observable(id, status)
                .subscribe({}, { error -> errorState.value = error })
                .also { addDisposable(it) }
    }

    /**
     * Sends each saved listing's detail, with the portal user, to the app's API one by one.
     */
    fun postListings() {
        val current = state.value ?: return
        track(AnalyticsEvent.POST_CLICKED, null)
        state.value = current.copy(isLoading = true)

        // Posts the details held in state when the call was made. isPosted is set only when the
        // upload succeeds.
        sendAllListingDetails.sendListingDetails(current.userObject ?: "", current.listingDetailsList)
                .subscribe({
                    track(AnalyticsEvent.LISTINGS_POSTED, null)
                    state.value = state.value?.copy(isLoading = false, isPosted = true)
                }, { error ->
                    track(AnalyticsEvent.LISTINGS_POST_FAILED, error)
                    state.value = state.value?.copy(isLoading = false)
                    errorState.value = error
                })
                .also { addDisposable(it) }
    }

    /**
     * Deregisters the device, then clears the stored user, the cookies and the user prefs, so the
     * app starts fresh.
     */
    fun logoutDevice(userId: String, installationId: String) {
        // Deregistration must succeed before the user cache is cleared, and both must succeed
        // before cookies and prefs are removed. A failure at either step leaves all local data in
        // place and is reported through errorState.
        deregisterDevice.deregisterDevice(userId, installationId)
                .flatMap { clearUser.clear() }
                .subscribe({
                    cookieJar.clearCookies()
                    prefs.clearUserPrefs()
                    // isClear is set only after the cookies and user prefs have been cleared.
                    state.value = state.value?.copy(isClear = true)
                }, { error -> errorState.value = error })
                .also { addDisposable(it) }
    }

    /**
     * These taps go through track, so each event carries the same user and count properties.
     */
    fun trackSaveClicked() = track(AnalyticsEvent.SAVE_CLICKED, null)

    fun trackProceedClicked() = track(AnalyticsEvent.PROCEED_CLICKED, null)

    fun trackRemoteNotificationClicked() = track(AnalyticsEvent.REMOTE_NOTIFICATION_CLICKED, null)

    /**
     * The stored path with this key; a missing one is an error.
     */
    private fun loadPath(endpoint: ApiEndpoint): Observable<PathEntity> =
            getPath.getPath(endpoint.key)
                    .map { it.value ?: throw IllegalStateException("No path stored for ${endpoint.key}") }

    /**
     * Every event carries the user's id and the step 1 listing counts, read from state when track
     * is called. With five fetched listings of which two are selected, listings_count is 5 and
     * selected_count is 2. An error adds its message, or an empty string when it has none.
     */
    private fun track(event: AnalyticsEvent, error: Throwable?) {
        val map = HashMap<String, Any>()
        val current = state.value
        map["user_id"] = current?.user?.id ?: ""
        map["listings_count"] = current?.listings?.size ?: 0
        map["selected_count"] = current?.listings?.count { it.isSelected } ?: 0
        if (error != null) map["error"] = error.message ?: ""
        analyticsManager.track(event, map)
    }

    companion object {
        /**
         * Pairs of id and label in display order. The id forms the pref key and is what
         * loadDestinations compares against 99co and so_real.
         */
        private val DESTINATIONS = listOf("99co" to "99.co", "so_real" to "SoReal", "pg" to "PG")
    }
}
