package co.britenia.android.modules.authentication.loginwithphone.di

import co.britenia.android.modules.authentication.loginwithphone.LoginWithPhoneFragment
import dagger.Subcomponent

/**
 * Calling inject fills the fields of LoginWithPhoneFragment from the bindings in
 * LoginWithPhoneModule.
 */
@Subcomponent(modules = [(LoginWithPhoneModule::class)])
interface LoginWithPhoneSubcomponent {
    fun inject(fragment: LoginWithPhoneFragment)
}
