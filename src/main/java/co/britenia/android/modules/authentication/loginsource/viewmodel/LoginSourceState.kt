package co.britenia.android.modules.authentication.loginsource.viewmodel

/**
 * Every field has a default, so LoginSourceState() is the empty starting state the view model
 * sets in its init. password is the decrypted remembered password; loginUserId is set only by a
 * successful login.
 */
data class LoginSourceState(val userId: String? = null,
                            val email: String? = null,
                            val password: String? = null,
                            val rememberMe: Boolean = false,
                            val isLoading: Boolean = false,
                            val emailError: String? = null,
                            val passwordError: String? = null,
                            val loginUserId: String? = null)
