/*
 * Builds a ForgotPasswordViewModel around the supplied LoginRepository for the lifecycle
 * ViewModelProvider.
 */
package co.britenia.android.modules.authentication.forgotpassword.viewmodel

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import co.britenia.authentication.LoginRepository

class ForgotPasswordViewModelFactory(private val loginRepository: LoginRepository) : ViewModelProvider.Factory {

	@Suppress("UNCHECKED_CAST")
	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		// modelClass is ignored, so the cast holds only when a ForgotPasswordViewModel is
		// requested.
		return ForgotPasswordViewModel(loginRepository) as T
	}

}
