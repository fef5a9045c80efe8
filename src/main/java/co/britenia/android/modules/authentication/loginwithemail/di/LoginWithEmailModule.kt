/*
 * Wires the email-login screen's dependencies for Dagger. A use case built on LoginRepository and
 * a SaveUserEntity built on the UserRepository named "userCache" go into the view model factory,
 * along with a UserMapper. Each provider builds its own IoToMainTransformer, so the two objects do
 * not share one.
 */
package co.britenia.android.modules.authentication.loginwithemail.di

import co.britenia.android.common.IoToMainTransformer
import co.britenia.android.modules.authentication.factory.UserMapper
import co.britenia.android.modules.authentication.loginwithemail.viewmodel.LoginWithEmailViewModelFactory
import co.britenia.authentication.LoginRepository
import co.britenia.authentication.usecases.LoginWithEmailUseCase
import co.britenia.user.cache.SaveUserEntity
import co.britenia.user.repository.UserRepository
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class LoginWithEmailModule {

    @Provides
    fun provideSaveUser(@Named("userCache") usersCache: UserRepository): SaveUserEntity {
        return SaveUserEntity(IoToMainTransformer(), usersCache)
    }

    @Provides
    fun provideGetUserByEmail(loginRepository: LoginRepository): LoginWithEmailUseCase {
        return LoginWithEmailUseCase(IoToMainTransformer(), loginRepository)
    }

    @Provides
    fun provideViewModelFactory(
        getUserByEmail: LoginWithEmailUseCase,
        saveUser: SaveUserEntity,
        mapper: UserMapper
    ): LoginWithEmailViewModelFactory {
        return LoginWithEmailViewModelFactory(getUserByEmail, saveUser, mapper)
    }
}
