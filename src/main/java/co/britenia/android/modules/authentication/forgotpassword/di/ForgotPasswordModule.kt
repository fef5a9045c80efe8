/*
 * Dagger module that builds the forgot-password view-model factory from a LoginRepository the
 * parent graph provides.
 */
package co.britenia.android.modules.authentication.forgotpassword.di

import co.britenia.android.modules.authentication.forgotpassword.viewmodel.ForgotPasswordViewModelFactory
import co.britenia.authentication.LoginRepository
import dagger.Module
import dagger.Provides

@Module
class ForgotPasswordModule {

    /**
     * Unscoped, so each injection gets a fresh factory.
     */
    @Provides
    fun provideViewModelFactory(loginRepository: LoginRepository): ForgotPasswordViewModelFactory =
        ForgotPasswordViewModelFactory(loginRepository)
}
