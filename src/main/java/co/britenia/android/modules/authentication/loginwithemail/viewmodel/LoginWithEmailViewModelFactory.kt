/*
 * Hands ViewModelProvider a LoginWithEmailViewModel built from the injected use case, saver and
 * mapper.
 */
package co.britenia.android.modules.authentication.loginwithemail.viewmodel

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import co.britenia.authentication.usecases.LoginWithEmailUseCase
import co.britenia.mapper.ObservableMapper
import co.britenia.user.cache.SaveUserEntity
import co.britenia.user.entity.UserEntity
import co.britenia.android.modules.authentication.factory.User

class LoginWithEmailViewModelFactory(
    private val getUserByEmail: LoginWithEmailUseCase,
    private val saveUser: SaveUserEntity,
    private val entityUserMapper: ObservableMapper<in UserEntity, User>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, so every request returns this view model type; callers must ask
        // for LoginWithEmailViewModel.
        return LoginWithEmailViewModel(getUserByEmail, saveUser, entityUserMapper) as T
    }

}
