/*
 * Immutable screen snapshot; the defaults describe idle with no request id, timer or user yet.
 */
package co.britenia.android.modules.authentication.loginwithcode.viewmodel

import co.britenia.android.modules.authentication.factory.User

data class LoginWithCodeViewState(
        val isLoading: Boolean = false,
        val requestId: String? = null,
        val showCountDownTimer: Boolean = false,
        val user: User? = null)
