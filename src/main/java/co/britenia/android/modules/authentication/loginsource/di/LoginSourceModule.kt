/*
 * Dagger module that builds the login screen's use cases and the factory for its view model. Each
 * use-case provider pairs a fresh IoToMainTransformer with a repository taken from the graph. Four
 * of them share the UserRepository qualified as "userCache". The factory provider receives the use
 * cases built here, plus AnalyticsTracker and PreferencesManager from elsewhere in the graph. No
 * provider carries a scope annotation, so Dagger calls the method again for each injection and
 * builds new instances every time.
 */
package co.britenia.android.modules.authentication.loginsource.di

import co.britenia.android.common.IoToMainTransformer
import co.britenia.android.common.analytics.AnalyticsTracker
import co.britenia.android.common.utils.PasswordCipher
import co.britenia.android.common.network.PreferencesManager
import co.britenia.android.modules.authentication.loginsource.viewmodel.LoginSourceViewModelFactory
import co.britenia.authentication.LoginRepository
import co.britenia.authentication.usecases.SignInUseCase
import co.britenia.permission.usecase.GetPathUseCase
import co.britenia.user.cache.CachedUserInfoLoader
import co.britenia.user.cache.ClearStoredCredentials
import co.britenia.user.cache.ClearUserCache
import co.britenia.user.cache.SaveUserFromParams
import co.britenia.user.repository.SourceUserRepository
import co.britenia.user.repository.UserRepository
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class LoginSourceModule {

    /**
     * Path lookups read from SourceUserRepository rather than the "userCache" UserRepository used
     * by the providers below.
     */
    @Provides
    fun provideGetPath(pathsCache: SourceUserRepository): GetPathUseCase {
        return GetPathUseCase(IoToMainTransformer(), pathsCache)
    }

    @Provides
    fun provideGetSourceUserInfo(@Named("userCache") usersCache: UserRepository): CachedUserInfoLoader {
        return CachedUserInfoLoader(IoToMainTransformer(), usersCache)
    }

    /**
     * Sign-in goes through LoginRepository, which is the only dependency here that does not come
     * from a user repository.
     */
    @Provides
    fun provideGetSourceUserId(loginRepository: LoginRepository): SignInUseCase {
        return SignInUseCase(IoToMainTransformer(), loginRepository)
    }

    @Provides
    fun provideSaveSourceUserInfo(@Named("userCache") usersCache: UserRepository): SaveUserFromParams {
        return SaveUserFromParams(IoToMainTransformer(), usersCache)
    }

    @Provides
    fun provideUserCacheCleaner(@Named("userCache") usersCache: UserRepository): ClearStoredCredentials {
        return ClearStoredCredentials(IoToMainTransformer(), usersCache)
    }

    /**
     * Takes no arguments, so every injection gets its own PasswordCipher instance.
     */
    @Provides
    fun providePasswordUtils(): PasswordCipher {
        return PasswordCipher()
    }

    @Provides
    fun provideUserLocalSource(@Named("userCache") usersCache: UserRepository): ClearUserCache {
        return ClearUserCache(IoToMainTransformer(), usersCache)
    }

    /**
     * Every argument is resolved by Dagger, either from the providers above or from bindings in
     * the parent graph, before the factory is constructed. The argument order must match the
     * LoginSourceViewModelFactory constructor, because the values are passed positionally.
     */
    @Provides
    fun provideViewModelFactory(
        getSourceUserInfo: CachedUserInfoLoader,
        getSourceUserId: SignInUseCase,
        saveSourceUserInfo: SaveUserFromParams,
        getPath: GetPathUseCase,
        passwordUtils: PasswordCipher,
        analyticsManager: AnalyticsTracker,
        upSharedPrefs: PreferencesManager
    ): LoginSourceViewModelFactory {
        return LoginSourceViewModelFactory(
            getSourceUserInfo, getSourceUserId, saveSourceUserInfo, getPath, passwordUtils, analyticsManager, upSharedPrefs
        )
    }

}
