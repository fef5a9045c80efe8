/*
 * Dagger subcomponent that injects LoginWithCodeFragment using LoginWithCodeModule plus its
 * parent's bindings.
 */
package co.britenia.android.modules.authentication.loginwithcode.di

import co.britenia.android.modules.authentication.loginwithcode.LoginWithCodeFragment
import dagger.Subcomponent

@Subcomponent(modules = arrayOf(LoginWithCodeModule::class))
interface LoginWithCodeSubcomponent {

    fun inject(fragment: LoginWithCodeFragment)
}
