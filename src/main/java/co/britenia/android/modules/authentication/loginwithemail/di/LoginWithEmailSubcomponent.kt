/*
 * Dagger subcomponent that uses LoginWithEmailModule's providers to inject LoginWithEmailFragment.
 */
package co.britenia.android.modules.authentication.loginwithemail.di

import co.britenia.android.modules.authentication.loginwithemail.LoginWithEmailFragment
import dagger.Subcomponent

@Subcomponent(
    modules = [
        LoginWithEmailModule::class
    ]
)
interface LoginWithEmailSubcomponent {

    fun inject(fragment: LoginWithEmailFragment)
}
