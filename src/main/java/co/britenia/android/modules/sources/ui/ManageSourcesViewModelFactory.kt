/*
 * Supplies ManageSourcesViewModel to a ViewModelProvider along with its seventeen dependencies,
 * which the factory holds only to pass on. Every view model it creates receives these same
 * instances. create builds a new view model each time the provider asks for one, and the provider
 * decides when an existing one is reused.
 */
package co.britenia.android.modules.sources.ui

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import co.britenia.android.common.analytics.AnalyticsTracker
import co.britenia.android.common.network.PersistentCookieJar2
import co.britenia.android.common.network.PreferencesManager
import co.britenia.android.modules.authentication.factory.UserMapper
import co.britenia.android.modules.sources.mapper.AppVersionMapper
import co.britenia.android.modules.sources.mapper.SourceAndPermissionMapper
import co.britenia.authentication.usecases.SendMessageUseCase
import co.britenia.permission.usecase.GetAppVersionUseCase
import co.britenia.permission.usecase.GetPathsUseCase
import co.britenia.permission.usecase.GetSourcesAndPermissionsUseCase
import co.britenia.permission.usecase.PermissionEntityUseCase
import co.britenia.permission.usecase.SavePathsUseCase
import co.britenia.permission.usecase.SetPermissionUseCase
import co.britenia.user.cache.CachedUserCheck
import co.britenia.user.cache.CachedUserProvider
import co.britenia.user.cache.SaveUserEntity
import co.britenia.user.cache.SaveUserFromParams

/**
 * Arguments are positional, in ManageSourcesViewModel's constructor order (ManageSourcesModule
 * passes them in the same order).
 */
class ManageSourcesViewModelFactory(
    private val prefs: PreferencesManager,
    private val analyticsManager: AnalyticsTracker,
    private val checkIsUserLoggedIn: CachedUserCheck,
    private val getUser: CachedUserProvider,
    private val getSourcesAndPermissions: GetSourcesAndPermissionsUseCase,
    private val updateListingSourceStatus: SetPermissionUseCase,
    private val updatePermission: PermissionEntityUseCase,
    private val entityMapper: SourceAndPermissionMapper,
    private val userEntityUserMapper: UserMapper,
    private val checkAppVersion: GetAppVersionUseCase,
    private val appVersionEntityMapper: AppVersionMapper,
    private val saveSourceUserInfo: SaveUserFromParams,
    private val pushTestNotification: SendMessageUseCase,
    private val getPaths: GetPathsUseCase,
    private val savePaths: SavePathsUseCase,
    private val saveUser: SaveUserEntity,
    private val nnCookieJar: PersistentCookieJar2
) : ViewModelProvider.Factory {
    /**
     * Returns ManageSourcesViewModel for any modelClass; the cast is unchecked.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Because of erasure the cast is not checked here. A request for another class still gets
        // a ManageSourcesViewModel, and a ClassCastException appears only where the caller uses it
        // as the requested type.
        return ManageSourcesViewModel(prefs, analyticsManager, checkIsUserLoggedIn, getUser,
                getSourcesAndPermissions, updateListingSourceStatus, updatePermission, entityMapper,
                userEntityUserMapper, checkAppVersion, appVersionEntityMapper, saveSourceUserInfo,
                pushTestNotification, getPaths, savePaths, saveUser, nnCookieJar) as T
    }
}
