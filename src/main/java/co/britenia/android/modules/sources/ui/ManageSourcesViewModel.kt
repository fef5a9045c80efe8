/*
 * Holds the state of a screen for managing listing sources: the signed-in user, the sources with
 * their statuses, permissions by key, and app-version and dialog flags, all exposed as LiveData.
 * Methods subscribe to use-case observables, map the results and post them into these fields, and
 * send most failures to the one-shot errors stream; each subscription is passed to addDisposable.
 * Source statuses are kept in user preferences under the source id, and these stored values
 * override fetched ones. A login goes through selectSource or updateSourceStatus to remember the
 * current source id, then saveCookies stores the cookies and, given user JSON, saves the user and
 * marks that source activated.
 */
package co.britenia.android.modules.sources.ui

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.text.TextUtils
import co.britenia.android.R
import co.britenia.android.BriteNiaApp
import co.britenia.android.common.SingleLiveEvent
import co.britenia.android.common.analytics.AnalyticsEvent
import co.britenia.android.common.analytics.AnalyticsTracker
import co.britenia.android.common.network.PreferencesManager
import co.britenia.android.common.network.PersistentCookieJar2
import co.britenia.android.common.ui.BaseViewModel
import co.britenia.android.data.sources.model.UPPermission as Permission
import co.britenia.android.data.sources.model.ListingSource as Source
import co.britenia.android.data.sources.model.SourceStatus
import co.britenia.android.modules.authentication.factory.User
import co.britenia.android.modules.sources.update.AppVersion
import co.britenia.android.modules.sources.update.SourceAndPermission
import co.britenia.mapper.ObservableMapper
import co.britenia.authentication.usecases.SendMessageUseCase
import co.britenia.sources.entities.AppVersionEntity
import co.britenia.sources.entities.SourceAndPermissionEntities
import co.britenia.permission.usecase.GetAppVersionUseCase
import co.britenia.permission.usecase.GetPathsUseCase
import co.britenia.permission.usecase.GetSourcesAndPermissionsUseCase
import co.britenia.permission.usecase.PermissionEntityUseCase
import co.britenia.permission.usecase.SavePathsUseCase
import co.britenia.permission.usecase.SetPermissionUseCase
import co.britenia.user.entity.AgentEntity
import co.britenia.user.entity.UserEntity
import co.britenia.user.cache.CachedUserCheck
import co.britenia.user.cache.CachedUserProvider
import co.britenia.user.cache.SaveUserEntity
import co.britenia.user.cache.SaveUserFromParams
import com.crashlytics.android.Crashlytics
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.Cookie
import okhttp3.HttpUrl
import timber.log.Timber
import java.util.ArrayList
import java.util.HashMap
import javax.inject.Named

class ManageSourcesViewModel(
    private val prefs: PreferencesManager,
    private val analyticsManager: AnalyticsTracker,
    private val checkIsUserLoggedIn: CachedUserCheck,
    private val getUser: CachedUserProvider,
    private val getSourcesAndPermissions: GetSourcesAndPermissionsUseCase,
    private val updateListingSourceStatus: SetPermissionUseCase,
    private val updatePermission: PermissionEntityUseCase,
    private val entityMapper: ObservableMapper<SourceAndPermissionEntities, SourceAndPermission>,
    private val userEntityUserMapper: ObservableMapper<UserEntity, User>,
    private val checkAppVersion: GetAppVersionUseCase,
    private val appVersionEntityMapper: ObservableMapper<AppVersionEntity, AppVersion>,
    private val saveSourceUserInfo: SaveUserFromParams,
    private val pushTestNotification: SendMessageUseCase,
    private val getPaths: GetPathsUseCase,
    private val savePaths: SavePathsUseCase,
    private val saveUser: SaveUserEntity,
    @Named("nnCookieJar") private val nnCookieJar: PersistentCookieJar2
    ) : BaseViewModel() {

    /**
     * Seeded from the persisted "have_tried_activate_pg" flag in init and changed only through
     * setHaveTriedActivatePg.
     */
    private val haveTriedActivatePg = MutableLiveData<Boolean>()
    private val hasUser = MutableLiveData<Boolean>()
    private val sources = MutableLiveData<List<Source>>()
    /**
     * The values are nullable, and setPermissionEnabled changes the isEnabled field of these
     * Permission objects in place.
     */
    private val permissions = MutableLiveData<Map<String, Permission?>>()
    private val sourcesWithPosition: LiveData<Map<String, Pair<Source, Int>>>
    private val user = MutableLiveData<User?>()
    /**
     * Changed only through copy(...), so each update keeps the fields it does not name.
     */
    private val state = MutableLiveData<ManageSourcesViewState?>()
    /**
     * A null is posted here before most actions to clear an earlier error.
     */
    private val errors = SingleLiveEvent<Throwable>()
    private val events = SingleLiveEvent<Event>()

    private val productionUrl = "https://dw.portal.example/"

    private val devUrl = "http://dev.app.example/"

    /**
     * Saved is posted once a parsed user has been stored by saveUser.
     */
    sealed class Event {
        object Saved : Event()
    }

    fun getHaveTriedActivatePg(): LiveData<Boolean> = haveTriedActivatePg
    /**
     * The flag is written to permanent preferences first, so it is still there when the view model
     * is recreated.
     */
    fun setHaveTriedActivatePg(value: Boolean) {
        prefs.setPermanentBoolean("have_tried_activate_pg", value)
        haveTriedActivatePg.postValue(value)
    }

    fun getHasUser(): LiveData<Boolean> = hasUser
    fun getSources(): LiveData<List<Source>> = sources
    fun getPermissions(): LiveData<Map<String, Permission?>> = permissions
    fun getSourcesWithPosition(): LiveData<Map<String, Pair<Source, Int>>> = sourcesWithPosition
    fun getUser(): LiveData<User?> = user
    fun getState(): LiveData<ManageSourcesViewState?> = state

    fun getErrors(): SingleLiveEvent<Throwable> = errors
    fun getEvents(): SingleLiveEvent<Event> = events

    init {
        // Read synchronously so observers get the stored flag as soon as they attach.
        haveTriedActivatePg.value = prefs.getPermanentBoolean("have_tried_activate_pg")

        // hasUser starts as whether the cached user provider yields a value, before checkLoggedIn
        // runs.
        getUser.observable()
                .subscribe(
                        { optionalResult ->
                            hasUser.value = optionalResult.hasValue()
                        }
                        ).also { addDisposable(it) }

        // Maps each source id to the source and its 1-based position in the current list
        sourcesWithPosition = Transformations.map(sources) { list ->
            val result: MutableMap<String, Pair<Source, Int>> = mutableMapOf()

            sources.value?.forEachIndexed({ index, source ->
                result[source.id] = Pair(source, index + 1)
            })

            result
        }

        // Starts from a default state so later copy(...) calls have a value to copy.
        state.value = ManageSourcesViewState()
    }

    fun checkLoggedIn() {
        errors.postValue(null)

        checkIsUserLoggedIn.observable()
                .subscribe(
                        { isLoggedIn ->
                            hasUser.postValue(isLoggedIn)

                            // The user is loaded only on a positive login check; a false result
                            // just posts false to hasUser.
                            if (isLoggedIn) loadUser()
                        }
                        , { error -> errors.postValue(error) }
                        ).also { addDisposable(it) }
    }

    fun loadUser() {
        getUser.observable()
                .filter { it.hasValue() }
                .map { it.value }
                .map {
                    // The user id is stored in preferences before mapping, as a side effect of
                    // each emitted user.
                    prefs.setUserString("user_id", it.id)
                    userEntityUserMapper.mapFrom(it)
                }
                .subscribe(object: Consumer<User> {
                    // Each mapped user is sent to analytics identify and tagged in Crashlytics by
                    // name, email and id.
                    override fun accept(t: User) {
                        analyticsManager.identify(t)
                        user.postValue(t)
                        Crashlytics.setUserName(t.name)
                        Crashlytics.setUserEmail(t.email)
                        Crashlytics.setUserIdentifier(t.id)
                    }
                }
                , { error -> errors.postValue(error) }
                ).also { addDisposable(it) }
    }

    fun loadSources() {
        errors.value = null
        // isLoading is set back to false in both the success and the error callback.
        state.postValue(state.value?.copy(isLoading = true))

        getSourcesAndPermissions.observable()
                .filter { it.hasValue() }
                .flatMap { Observable.just(it.value) }
                .flatMap { Observable.just(entityMapper.mapFrom(it)) }
                .map {

                    for (source in it.sources) {

                        // A stored status wins over the fetched one; the first time a source is
                        // seen, its fetched status is written to preferences instead.
                        val status = this.prefs.getUserString(source.id)
                        if (status != null) {
                            source.status = status
                        } else {
                            prefs.setUserString(source.id, source.status)
                        }

                        // For example, a "pg" source stored as ACTIVATED while
                        // BriteNiaApp.rememberMe is false is changed to REQUIRED_ACTIVATED, and
                        // that value is stored as well.
                        if (source.status== SourceStatus.ACTIVATED.text && source.id == "pg" && !BriteNiaApp.rememberMe){
                            source.status= SourceStatus.REQUIRED_ACTIVATED.text
                            prefs.setUserString(source.id,source.status)
                        }

                        // Destination status lives under the key "destination-<id>"; a missing or
                        // empty value becomes REQUIRED_ACTIVATED.
                        val destinationStatus = prefs.getUserString("destination-${source.id}")
                        source.destinationStatus = if (TextUtils.isEmpty(destinationStatus)) SourceStatus.REQUIRED_ACTIVATED.text else destinationStatus as String
                    }
                    it
                }
                .subscribe(object: Consumer<SourceAndPermission> {
                    override fun accept(t: SourceAndPermission) {
                        state.postValue(state.value?.copy(isLoading = false))
                        sources.postValue(t.sources)
                        permissions.postValue(t.permissions)
                    }

                }
                , { error -> errors.value = error
                    state.postValue(state.value?.copy(isLoading = false))
                }
                ).also { addDisposable(it) }
    }

    fun selectSource(id: String) {
        errors.postValue(null)
        // Records which source the login flow is for; updateCurrentSourceStatus later reads this
        // id.
        state.postValue(state.value?.copy(currentLoginProcessSourceId = id))
    }

    fun setPermissionEnabled(key: String, enabled: Boolean) {
        // When the key is absent, item is null, so null == enabled is false and the update still
        // runs.
        val item = permissions.value?.get(key)
        if (item?.isEnabled == enabled) return
        // Stops only on an explicit false; a hasUser with no value yet does not block the call.
        if (hasUser.value == false) return
        errors.postValue(null)

        updatePermission.observable(key, enabled)
                .subscribe(
                        {
                            val map = permissions.value
                            // The emitted value is written into the existing Permission object,
                            // and the same map instance is posted again.
                            map?.get(key)?.isEnabled = it
                            permissions.postValue(map)
                        }
                        , { error ->
                    errors.value = error
                }
        ).also { addDisposable(it) }
    }

    /**
     * updateSourceStatus calls this with the source id as the "portal" property.
     */
    private fun trackLoginClicked(portal: String) {
        val map = HashMap<String, Any>()
        map["portal"] = portal
        analyticsManager.track(AnalyticsEvent.LOGIN_CLICKED, map)
    }

    /**
     * Both null and false give the local-notification event; only true gives the remote one.
     */
    fun trackNotificationClicked(remote: Boolean?) {
        val map = HashMap<String, Any>()
        analyticsManager.track(
                if (remote == true) AnalyticsEvent.REMOTE_NOTIFICATION_CLICKED else AnalyticsEvent.LOCAL_NOTIFICATION_CLICKED, map
        )
    }

    fun updateSourceStatus(id: String, status: String) {
        errors.postValue(null)

        // Does nothing until state has a value, which init sets.
        if (state.value == null) return

        // The preference is written before the list is rebuilt, so a later loadSources reads back
        // this status.
        prefs.setUserString(id, status)

        trackLoginClicked(id)

        val updated: MutableList<Source> = mutableListOf()
        sources.value?.let {
            for (source in it) {
                // The new Source is built only from id, label and the new status; other
                // fields of the old object are not passed on.
                if (source.id == id) updated.add(Source(id, source.label, status)) else updated.add(source)
            }
        }
        // If sources has no value, an empty list is posted.
        sources.postValue(updated)

        state.postValue(state.value?.copy(currentLoginProcessSourceId = id))
    }

    fun updateCurrentSourceStatus(status: String) {
        // Does nothing when no source has been selected through selectSource or
        // updateSourceStatus.
        state.value?.let {
            it.currentLoginProcessSourceId?.let {
                updateListingSourceStatus(it, status)
            }
        }
    }

    private fun updateListingSourceStatus(id: String, status: String) {
        errors.postValue(null)

        // Only a result that has a value leads to updateSourceStatus, which stores the status,
        // tracks the click and rebuilds the list.
        updateListingSourceStatus.observable(id, status)
                .filter { it.hasValue() }
                .flatMap { Observable.just(it.value) }
                .subscribe(
                        {
                            updateSourceStatus(id, status)
                        }
                        , { error ->
                    errors.value = error
                }
                ).also { addDisposable(it) }
    }

    /**
     * Read from preferences on each call; it is not cached.
     */
    fun isMystiqueMode(): Boolean = prefs.getPermanentBoolean("mystique_mode")


    fun checkAppVersion(clientVersion: String, buildType: String) {
        checkAppVersion.observable(clientVersion, buildType)
                .filter { it.hasValue() }
                .flatMap {
                    Observable.just(it.value)
                }
                .flatMap { Observable.just(appVersionEntityMapper.mapFrom(it)) }
                .subscribe(
                        { version ->
                            state.value = state.value?.copy(appVersion = version, isUpdateDialogShown = false)
                        }
                        , { error -> Timber.e(error, "error when checking app version")
                        }
                ).also { addDisposable(it) }
    }

    /**
     * Also clears any pending error before changing the flag.
     */
    fun setUpdateDialogShown(shown: Boolean) {
        errors.value = null
        state.value = state.value?.copy(isUpdateDialogShown = shown)
    }

    fun setInfoDialogShown(shown: Boolean) {
        errors.value = null
        state.value = state.value?.copy(isInfoDialogShown = shown)
    }

    fun loadPaths(version: String, os : String) {

        // The fetched paths are saved in the same chain, so saving starts only after the fetch
        // emits.
        getPaths.observable(version, os)
                .flatMap { Observable.just(it.value) }
                .flatMap {
                    Timber.d("size = ${it.size}")
                    savePaths.observable(it)
                }
                .subscribe({
                    Timber.d("paths saved")
                },
                        {error -> Timber.e(error, "something wrong with  getting paths")})
                .also { addDisposable(it) }
    }

    fun parseUser (userString : String): UserEntity? {
        // Returns null when the text is not valid JSON or is not a JSON object.
        val jsonObject: JsonObject = (try { JsonParser().parse(userString) } catch (e: JsonParseException) { null }) as? JsonObject ?: return null

        // Text fields are read as plain values, without the JSON quotes. Any missing key becomes
        // "" (a JSON null too, for the fields read through jsonString).
        return UserEntity(
                agent = AgentEntity(
                        agentId = jsonAsString(jsonObject, "agent_id"),
                        agencyLogoPhotoUrl = jsonString(jsonObject, "agent_agency_logo_photo_url"),
                        agencyName = jsonString(jsonObject, "agent_agency_name"),
                        agencyNumber = jsonString(jsonObject, "agent_agency_number"),
                        agentNumber = jsonString(jsonObject, "agent_number"),
                        agentPhotoId = jsonString(jsonObject, "agent_photo_id"),
                        agentPhotoUrl = jsonString(jsonObject, "agent_photo_url"),
                        agentTeamName = jsonString(jsonObject, "agent_team_name"),
                        isPremium = jsonBoolean(jsonObject, "agent_is_premium")),
                email = jsonAsString(jsonObject, "email"),
                id = jsonString(jsonObject, "id"),
                name = jsonString(jsonObject, "name"),
                phone = jsonString(jsonObject, "phone"),
                watermarkText = jsonString(jsonObject, "watermark_text")
        )
    }

    // Text of a string or number member, e.g. "Rachel Tan" without its quotes
    private fun jsonString(o: JsonObject, key: String): String {
        return (o.get(key) as? JsonPrimitive)?.asString ?: ""
    }

    /**
     * Unlike jsonString, this accepts a null object and does not check the element type; any
     * present element is handed to Gson's asString.
     */
    private fun jsonAsString(o: JsonObject?, key: String): String {
        return o?.get(key)?.asString ?: ""
    }

    /**
     * Only a JSON boolean counts, so the string "true" or the number 1 gives false.
     */
    private fun jsonBoolean(o: JsonObject, key: String): Boolean {
        val item = o.get(key)
        if (item is JsonPrimitive && item.isBoolean) {
            return item.asBoolean
        }
        return false
    }

    /**
     * A user string that cannot be parsed is ignored without any error being posted.
     */
    private fun saveUser(userString : String) {
        val user = parseUser(userString)
        if (user != null) {
            saveUser.save(user)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({ savedUser ->
                        hasUser.postValue(true)
                        // After the save, the user and sources are reloaded and the current source
                        // is marked ACTIVATED, which needs a source selected earlier.
                        errors.postValue(null)
                        events.postValue(Event.Saved)
                        loadUser()
                        loadSources()
                        updateCurrentSourceStatus(SourceStatus.ACTIVATED.text)
                    }, { error ->
                        error.printStackTrace()
                    }).also { addDisposable(it) }
        }
    }

    fun setHasUser(value: Boolean) {
        hasUser.postValue(value)
    }

    fun saveCookies(cookies: ArrayList<String?>?, userString : String?) {
        // A null list leaves both the cookie jar and the user untouched.
        if (cookies == null) return

        val parser = JsonParser()
        val cookieList = ArrayList<Cookie>()
        // One bad entry, whether a parse or a Cookie.Builder failure, ends the whole call, so no
        // cookies are stored and the user is not saved.
        try {
            cookies.forEach {
                val jsonCookie = parser.parse(it)?.asJsonObject
                // Missing text members become "", and a missing "expires" falls back to the fixed
                // value written here.
                val cookie = Cookie.Builder()
                        .name(jsonAsString(jsonCookie, "name"))
                        .path(jsonAsString(jsonCookie, "path"))
                        .domain(jsonAsString(jsonCookie, "domain"))
                        .expiresAt(jsonCookie?.get("expires")?.asLong ?: 253402300799999)
                        .value(jsonAsString(jsonCookie, "value"))
                        .build()
                cookieList.add(cookie)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        // Cookies are stored under the URL in the nn_base_url string resource, not under
        // productionUrl or devUrl.
        val url = HttpUrl.get(BriteNiaApp.instance.getString(R.string.nn_base_url))
        nnCookieJar.saveFromResponse(url, cookieList)

        // The user is saved only after the cookies have been stored.
        if (userString != null)
            saveUser(userString)
    }
}
