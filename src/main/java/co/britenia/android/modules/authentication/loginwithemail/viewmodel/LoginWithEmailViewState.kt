/*
 * Immutable screen state; the view model replaces it through copy() on each change.
 */
package co.britenia.android.modules.authentication.loginwithemail.viewmodel

import co.britenia.android.modules.authentication.factory.User

data class LoginWithEmailViewState(
    val isLoading: Boolean = false,
    val user: User? = null,
    val emailError: String? = null,
    val passwordError: String? = null
)
