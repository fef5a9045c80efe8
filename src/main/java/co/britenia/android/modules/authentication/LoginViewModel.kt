/*
 * Holds the login screen state as LiveData and picks the login fragment to show from a name, while
 * errorEvent carries one-off errors to the activity. A request by name first publishes a state
 * with the fragment cleared, then a second state holding the newly built fragment.
 */
package co.britenia.android.modules.authentication

import android.arch.lifecycle.MutableLiveData
import co.britenia.android.common.SingleLiveEvent
import co.britenia.android.common.ui.BaseViewModel
import co.britenia.android.modules.authentication.loginwithcode.LoginWithCodeFragment
import co.britenia.android.modules.authentication.loginwithemail.LoginWithEmailFragment
import co.britenia.android.modules.authentication.loginwithphone.LoginWithPhoneFragment

class LoginViewModel : BaseViewModel() {

    var viewState = MutableLiveData<LoginViewState>()
        private set

    var errorEvent = SingleLiveEvent<Throwable>()
        private set

    init {
        viewState.value = LoginViewState()
    }

    /**
     * The phoneNumber default replaces any earlier number with null; requestId and returnToSource
     * carry over from the current state.
     */
    fun showFragment(fragmentName: String, phoneNumber: String? = null) {
        errorEvent.value = null
        viewState.setValue(viewState.value?.copy(
                fragmentName = fragmentName, phoneNumber = phoneNumber, fragment = null
        ))

        selectFragment()
    }

    fun requestReturnToSource() {
        viewState.value = viewState.value?.copy(returnToSource = true)
    }

    private fun selectFragment() {
        errorEvent.value = null

        viewState.value?.let {
            // An unknown name, e.g. "signup", gives a null fragment.
            val fragment = when (it.fragmentName) {
                "code_login" -> LoginWithCodeFragment.newInstance(it.requestId, it.phoneNumber)
                "phone_login" -> LoginWithPhoneFragment()
                "email_login" -> LoginWithEmailFragment()
                else -> null
            }

            viewState.value = viewState.value?.copy(fragment = fragment)
        }
    }
}
