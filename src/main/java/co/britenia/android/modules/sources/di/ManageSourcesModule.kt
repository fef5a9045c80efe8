/*
 * Dagger bindings for the manage-sources screen: each use case is built around a new
 * IoToMainTransformer and either the sources repository or a user repository. All of them feed one
 * ManageSourcesViewModelFactory, together with mappers, analytics, preferences and a cookie jar
 * that the wider graph supplies. No provider is scoped, so every injection builds new objects.
 */
package co.britenia.android.modules.sources.di

import co.britenia.android.common.IoToMainTransformer
import co.britenia.android.common.analytics.AnalyticsTracker
import co.britenia.android.common.network.PersistentCookieJar2
import co.britenia.android.common.network.PreferencesManager
import co.britenia.android.modules.authentication.factory.UserMapper
import co.britenia.android.modules.sources.mapper.AppVersionMapper
import co.britenia.android.modules.sources.mapper.SourceAndPermissionMapper
import co.britenia.android.modules.sources.ui.ManageSourcesViewModelFactory
import co.britenia.authentication.usecases.SendMessageUseCase
import co.britenia.permission.usecase.GetAppVersionUseCase
import co.britenia.permission.usecase.GetPathsUseCase
import co.britenia.permission.usecase.GetSourcesAndPermissionsUseCase
import co.britenia.permission.usecase.PermissionEntityUseCase
import co.britenia.permission.usecase.SavePathsUseCase
import co.britenia.permission.usecase.SetPermissionUseCase
import co.britenia.sources.SourcesRepository
import co.britenia.user.cache.CachedUserCheck
import co.britenia.user.cache.CachedUserProvider
import co.britenia.user.cache.SaveUserEntity
import co.britenia.user.cache.SaveUserFromParams
import co.britenia.user.repository.SourceUserRepository
import co.britenia.user.repository.UserRepository

import dagger.Module
import dagger.Provides

import javax.inject.Named

@Module
class ManageSourcesModule {

    /**
     * The userCache qualifier picks one named UserRepository binding; this provider and the three
     * user-cache providers below share that same qualifier.
     */
    @Provides
    fun provideSaveUser(@Named("userCache") usersCache: UserRepository): SaveUserEntity =
        SaveUserEntity(IoToMainTransformer(), usersCache)

    @Provides
    fun provideGetPaths(sourcesRepository: SourcesRepository): GetPathsUseCase =
        GetPathsUseCase(IoToMainTransformer(), sourcesRepository)

    /**
     * Unlike the user providers, this takes an unqualified SourceUserRepository binding.
     */
    @Provides fun provideSavePaths(pathsCache: SourceUserRepository): SavePathsUseCase =
        SavePathsUseCase(IoToMainTransformer(), pathsCache)

    /**
     * CachedUserCheck and CachedUserProvider each get their own transformer but share the
     * userCache repository binding.
     */
    @Provides
    fun provideCheckIsUserLoggedIn(@Named("userCache") usersCache: UserRepository): CachedUserCheck = CachedUserCheck(
        IoToMainTransformer(),
        usersCache
    )

    @Provides
    fun provideGetUser(@Named("userCache") usersCache: UserRepository): CachedUserProvider = CachedUserProvider(
        IoToMainTransformer(),
        usersCache
    )

    /**
     * SaveUserFromParams and SaveUserEntity are separate bindings over the same userCache
     * repository, injected into the factory as saveSourceUserInfo and saveUser.
     */
    @Provides
    fun provideSaveSourceUserInfo(@Named("userCache") usersCache: UserRepository): SaveUserFromParams = SaveUserFromParams(
        IoToMainTransformer(),
        usersCache
    )

    /**
     * Like provideGetPaths, this and the three providers after it take SourcesRepository. Dagger
     * keys each binding by return type, so provideUpdateListingSourceStatus supplies
     * SetPermissionUseCase whatever its name says.
     */
    @Provides
    fun provideGetSourcesAndPermissions(sourcesRepository: SourcesRepository): GetSourcesAndPermissionsUseCase =
        GetSourcesAndPermissionsUseCase(
            IoToMainTransformer(),
            sourcesRepository
        )

    @Provides
    fun provideUpdateListingSourceStatus(sourcesRepository: SourcesRepository): SetPermissionUseCase =
        SetPermissionUseCase(IoToMainTransformer(), sourcesRepository)

    @Provides
    fun provideUpdatePermission(sourcesRepository: SourcesRepository): PermissionEntityUseCase =
        PermissionEntityUseCase(IoToMainTransformer(), sourcesRepository)

    /**
     * Within this module, GetAppVersionUseCase is consumed only by the factory below, as
     * checkAppVersion.
     */
    @Provides
    fun provideCheckAppVersion(sourcesRepository: SourcesRepository): GetAppVersionUseCase =
        GetAppVersionUseCase(IoToMainTransformer(), sourcesRepository)

    /**
     * Collects seventeen dependencies and passes them positionally in the same order as the
     * parameters; the inferred return type ManageSourcesViewModelFactory is the key Dagger binds.
     * The cookie jar needs the nnCookieJar qualifier, while the mappers, analytics,
     * SendMessageUseCase and preferences come unqualified from the enclosing graph.
     */
    @Provides
    fun provideManageSourcesViewModelFactory(
        prefs: PreferencesManager,
        analyticsManager: AnalyticsTracker,
        checkIsUserLoggedIn: CachedUserCheck,
        getUser: CachedUserProvider,
        getSourcesAndPermissions: GetSourcesAndPermissionsUseCase,
        updateListingSourceStatus: SetPermissionUseCase,
        updatePermission: PermissionEntityUseCase,
        entityMapper: SourceAndPermissionMapper,
        userEntityUserMapper: UserMapper,
        checkAppVersion: GetAppVersionUseCase,
        appVersionEntityMapper: AppVersionMapper,
        saveSourceUserInfo: SaveUserFromParams,
        pushTestNotification: SendMessageUseCase,
        getPaths: GetPathsUseCase,
        savePaths: SavePathsUseCase,
        saveUser: SaveUserEntity,
        @Named("nnCookieJar") nnCookieJar: PersistentCookieJar2
    ) = ManageSourcesViewModelFactory(
        prefs,
        analyticsManager,
        checkIsUserLoggedIn,
        getUser,
        getSourcesAndPermissions,
        updateListingSourceStatus,
        updatePermission,
        entityMapper,
        userEntityUserMapper,
        checkAppVersion,
        appVersionEntityMapper,
        saveSourceUserInfo,
        pushTestNotification,
        getPaths,
        savePaths,
        saveUser,
        nnCookieJar
    )
}
