package co.britenia.android.modules.authentication.loginwithphone.di

import co.britenia.android.modules.authentication.loginwithphone.LoginWithPhoneActivity
import dagger.Subcomponent

/**
 * Calling inject fills the fields of LoginWithPhoneActivity from the bindings in
 * LoginWithPhoneModule.
 */
@Subcomponent(modules = [(LoginWithPhoneModule::class)])
interface LoginWithPhoneSubcomponent {
    fun inject(activity: LoginWithPhoneActivity)
}
