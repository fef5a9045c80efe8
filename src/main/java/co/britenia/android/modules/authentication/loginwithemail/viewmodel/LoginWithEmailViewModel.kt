/*
 * Runs email-and-password login and publishes the outcome as LiveData. login() marks the state as
 * loading and asks the use case for an optional user entity. If the entity is missing, the stream
 * fails. Otherwise it starts a separate save and maps the entity to a User for the view state. A
 * failure clears loading and is sent once through errorState. Every subscription is handed to
 * BaseViewModel through addDisposable.
 */
package co.britenia.android.modules.authentication.loginwithemail.viewmodel

import android.arch.lifecycle.MutableLiveData
import co.britenia.android.common.SingleLiveEvent
import co.britenia.android.common.ui.BaseViewModel
import co.britenia.android.modules.authentication.factory.User
import co.britenia.authentication.usecases.LoginWithEmailUseCase
import co.britenia.mapper.ObservableMapper
import co.britenia.user.cache.SaveUserEntity
import co.britenia.user.entity.UserEntity
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import timber.log.Timber

class LoginWithEmailViewModel(
    private val getUserByEmail: LoginWithEmailUseCase,
    private val saveUser: SaveUserEntity,
    private val entityUserMapper: ObservableMapper<in UserEntity, User>
) : BaseViewModel() {

    val state = MutableLiveData<LoginWithEmailViewState>()
    val errorState = SingleLiveEvent<Throwable>()

    init {
        // Seeds a non-null state so the null-safe copy calls in login() always take effect.
        state.value = LoginWithEmailViewState()
    }

    fun login(emailStr: String, passwordStr: String) {
        errorState.value = null
        state.value = state.value?.copy(isLoading = true)

        val disposable = getUserByEmail.get(emailStr, passwordStr)
            .flatMap { optionalUserEntity ->
                val userEntity = optionalUserEntity.value
                if (userEntity != null) {
                    Observable.just(userEntity)
                } else {
                    // Throwing inside flatMap makes RxJava emit onError, so an empty result
                    // reaches the error callback below.
                    throw Throwable("Something went wrong")
                }
            }
            .flatMap { userEntity ->
                saveUser(userEntity) // User logged in, lets save it
                entityUserMapper.toObservable(userEntity)
            }
            .subscribe({ user ->
                state.value = state.value?.copy(isLoading = false, user = user)
            }, { error ->
                state.value = state.value?.copy(isLoading = false)
                errorState.value = error
            })

        addDisposable(disposable)
    }

    private fun saveUser(userEntity: UserEntity) {
        val disposable = saveUser.save(userEntity)
            .subscribe(
                SaveUserSuccessAction,
                SaveUserErrorAction
            )
        addDisposable(disposable)
    }

    private object SaveUserSuccessAction : Consumer<Boolean> {
        override fun accept(savedSuccessfully: Boolean) {
            Timber.d("saveUser %s", savedSuccessfully.toString())
        }
    }

    private object SaveUserErrorAction : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            Timber.e("saveUser %s", error.message)
        }
    }
}
