/*
 * Dagger subcomponent that installs ForgotPasswordModule and fills the injected members of a
 * ForgotPasswordFragment when inject is called.
 */
package co.britenia.android.modules.authentication.forgotpassword.di

import co.britenia.android.modules.authentication.forgotpassword.ForgotPasswordFragment
import dagger.Subcomponent

@Subcomponent(modules = [(ForgotPasswordModule::class)])
interface ForgotPasswordSubcomponent {

    fun inject(target: ForgotPasswordFragment)
}
