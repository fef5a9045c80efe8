/*
 * Dagger subcomponent that installs LoginSourceModule and injects its bindings into
 * LoginSourceActivity.
 */
package co.britenia.android.modules.authentication.loginsource.di

import co.britenia.android.modules.authentication.loginsource.LoginSourceActivity
import dagger.Subcomponent

@Subcomponent(modules = [LoginSourceModule::class])
interface LoginSourceSubcomponent {
    fun inject(loginActivity: LoginSourceActivity)
}
