/*
 * Dagger module that wires the login-with-code screen: it builds the phone verification, OTP
 * verification and user-saving use cases and hands them, with a UserMapper and AnalyticsTracker
 * taken from the enclosing graph, to LoginWithCodeViewModelFactory. No provider is scoped, so
 * Dagger builds fresh instances for each injection.
 */
package co.britenia.android.modules.authentication.loginwithcode.di

import co.britenia.android.common.IoToMainTransformer
import co.britenia.android.common.analytics.AnalyticsTracker
import co.britenia.android.modules.authentication.factory.UserMapper
import co.britenia.android.modules.authentication.loginwithcode.viewmodel.LoginWithCodeViewModelFactory
import co.britenia.authentication.LoginRepository
import co.britenia.authentication.usecases.PhoneVerificationUseCase
import co.britenia.authentication.usecases.VerifyOtpUseCase
import co.britenia.user.cache.SaveUserEntity
import co.britenia.user.repository.UserRepository
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class LoginWithCodeModule {

    @Provides
    fun provideSaveUserEntity(
            @Named("userCache") usersCache: UserRepository): SaveUserEntity {
        return SaveUserEntity(IoToMainTransformer(), usersCache)
    }

    @Provides
    fun provideLoginWithPhoneNumber(loginRepository: LoginRepository): VerifyOtpUseCase {
        // Each use case gets its own new IoToMainTransformer rather than a shared one.
        return VerifyOtpUseCase(IoToMainTransformer(), loginRepository)
    }

    @Provides
    fun provideVerifyPhoneNumber(loginRepository: LoginRepository): PhoneVerificationUseCase {
        return PhoneVerificationUseCase(IoToMainTransformer(), loginRepository)
    }

    @Provides
    fun provideLoginWithCodeViewModelFactory(verifyPhoneNumber: PhoneVerificationUseCase,
                                             loginWithPhoneNumber: VerifyOtpUseCase,
                                             saveUser: SaveUserEntity,
                                             mapper: UserMapper,
                                             analyticsManager: AnalyticsTracker):
            LoginWithCodeViewModelFactory {
        return LoginWithCodeViewModelFactory(verifyPhoneNumber, loginWithPhoneNumber, saveUser,
                mapper, analyticsManager)
    }
}
