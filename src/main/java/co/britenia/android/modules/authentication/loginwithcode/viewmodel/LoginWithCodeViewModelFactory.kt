/*
 * ViewModelProvider factory that holds the use cases, mapper and tracker supplied by
 * LoginWithCodeModule and passes them to a new LoginWithCodeViewModel each time the provider asks
 * for one.
 */
package co.britenia.android.modules.authentication.loginwithcode.viewmodel

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import co.britenia.android.common.analytics.AnalyticsTracker
import co.britenia.android.modules.authentication.factory.User
import co.britenia.authentication.usecases.PhoneVerificationUseCase
import co.britenia.authentication.usecases.VerifyOtpUseCase
import co.britenia.mapper.ObservableMapper
import co.britenia.user.cache.SaveUserEntity
import co.britenia.user.entity.UserEntity

class LoginWithCodeViewModelFactory(
        private val verifyPhoneNumber: PhoneVerificationUseCase,
        private val loginWithPhoneNumber: VerifyOtpUseCase,
        private val saveUser: SaveUserEntity,
        private val mapper: ObservableMapper<UserEntity, User>,
        private val analyticsManager: AnalyticsTracker): ViewModelProvider.Factory {

    /**
     * modelClass is never checked: every call yields a LoginWithCodeViewModel, cast unchecked to
     * T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LoginWithCodeViewModel(verifyPhoneNumber, loginWithPhoneNumber,
                saveUser, mapper, analyticsManager) as T
    }
}
