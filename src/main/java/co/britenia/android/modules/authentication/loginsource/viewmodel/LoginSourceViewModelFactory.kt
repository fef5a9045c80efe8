/*
 * ViewModelProvider factory that holds the login screen's dependencies and passes them to a new
 * LoginSourceViewModel whenever the provider asks for one.
 */
package co.britenia.android.modules.authentication.loginsource.viewmodel

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import co.britenia.android.common.analytics.AnalyticsTracker
import co.britenia.android.common.utils.PasswordCipher
import co.britenia.android.common.network.PreferencesManager
import co.britenia.authentication.usecases.SignInUseCase
import co.britenia.permission.usecase.GetPathUseCase
import co.britenia.user.cache.CachedUserInfoLoader
import co.britenia.user.cache.SaveUserFromParams

class LoginSourceViewModelFactory(
    private val getSourceUserInfo: CachedUserInfoLoader,
    private val getSourceUserId: SignInUseCase,
    private val saveSourceUserInfo: SaveUserFromParams,
    private val getPath: GetPathUseCase,
    private val passwordUtils: PasswordCipher,
    private val analyticsManager: AnalyticsTracker,
    private val upSharedPrefs: PreferencesManager
) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored, and a LoginSourceViewModel is always returned through an unchecked
     * cast. Each call builds a new instance, and ViewModelProvider keeps that instance in the
     * owner's store, so it survives configuration changes.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LoginSourceViewModel(
            getSourceUserInfo, getSourceUserId, saveSourceUserInfo, getPath, passwordUtils, analyticsManager, upSharedPrefs
        ) as T
    }

}
