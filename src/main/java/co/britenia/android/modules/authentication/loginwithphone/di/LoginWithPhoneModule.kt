/*
 * Supplies the Dagger bindings for the phone login screen: a CheckUserExistsUseCase built on the
 * injected LoginRepository, and a view model factory that receives that use case together with the
 * preferences.
 */
package co.britenia.android.modules.authentication.loginwithphone.di

import co.britenia.android.common.IoToMainTransformer
import co.britenia.android.common.network.PreferencesManager
import co.britenia.android.modules.authentication.loginwithphone.viewmodel.LoginWithPhoneNumberViewModelFactory
import co.britenia.authentication.LoginRepository
import co.britenia.authentication.usecases.CheckUserExistsUseCase
import dagger.Module
import dagger.Provides

@Module
class LoginWithPhoneModule {
    @Provides
    fun provideCheckPhoneNumber(loginRepository: LoginRepository): CheckUserExistsUseCase {
        // These bindings carry no scope, so each injection builds a new use case with its own
        // IoToMainTransformer.
        return CheckUserExistsUseCase(IoToMainTransformer(), loginRepository)
    }

    @Provides
    fun provideViewModelFactory(checkPhoneNumber: CheckUserExistsUseCase, prefs: PreferencesManager): LoginWithPhoneNumberViewModelFactory {
        return LoginWithPhoneNumberViewModelFactory(checkPhoneNumber, prefs)
    }
}
