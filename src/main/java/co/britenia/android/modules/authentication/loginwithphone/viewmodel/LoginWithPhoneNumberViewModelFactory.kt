/*
 * Lets ViewModelProvider build LoginWithPhoneNumberViewModel with the injected use case and
 * preferences; create ignores modelClass and returns this view model cast to T.
 */
package co.britenia.android.modules.authentication.loginwithphone.viewmodel

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import co.britenia.android.common.network.PreferencesManager
import co.britenia.authentication.usecases.CheckUserExistsUseCase

class LoginWithPhoneNumberViewModelFactory(private val checkPhoneNumber: CheckUserExistsUseCase, private val prefs: PreferencesManager) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LoginWithPhoneNumberViewModel(checkPhoneNumber, prefs) as T
    }
}
