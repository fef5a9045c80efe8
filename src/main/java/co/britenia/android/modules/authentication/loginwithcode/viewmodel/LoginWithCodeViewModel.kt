/*
 * Drives the login-with-code screen: requestOtp asks PhoneVerificationUseCase to send a
 * verification code and stores the returned request id, then loginWithCode sends that id with the
 * typed code, saves the resulting user in the background and publishes it. Progress, the request
 * id, the timer flag and the user live in one immutable LoginWithCodeViewState held in state,
 * replaced by copy on each change, while failures go to the error event. loginWithCode does
 * nothing until a requestOtp call has succeeded, and Rx subscriptions are handed to addDisposable.
 */
package co.britenia.android.modules.authentication.loginwithcode.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.text.TextUtils
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import co.britenia.android.common.SingleLiveEvent
import co.britenia.android.common.analytics.AnalyticsEvent
import co.britenia.android.common.analytics.AnalyticsTracker
import co.britenia.android.common.ui.BaseViewModel
import co.britenia.android.modules.authentication.factory.User
import co.britenia.authentication.usecases.PhoneVerificationUseCase
import co.britenia.authentication.usecases.VerifyOtpUseCase
import co.britenia.common.result.Optional
import co.britenia.mapper.ObservableMapper
import co.britenia.user.cache.SaveUserEntity
import co.britenia.user.entity.UserEntity

internal class LoginWithCodeViewModel(
        private val verifyPhoneNumber: PhoneVerificationUseCase,
        private val loginWithPhoneNumber: VerifyOtpUseCase,
        private val saveUser: SaveUserEntity,
        private val mapper: ObservableMapper<UserEntity, User>,
        private val analyticsManager: AnalyticsTracker):
        BaseViewModel() {

    val state = MutableLiveData<LoginWithCodeViewState>()
    val error = SingleLiveEvent<Throwable>()

    init {
        // Seeded here so each later state.value?.copy call has a value to copy; with null every
        // update would silently do nothing.
        state.value = LoginWithCodeViewState()
    }

    fun requestOtp(phoneNumber: String, resend: Boolean) {
        if (resend) {
            analyticsManager.track(AnalyticsEvent.BRITENIA_99CO_OTP_RESENT, hashMapOf())
        }
        error.value = null
        state.value = state.value?.copy(isLoading = true)
        state.value?.let {
            // The request id received here becomes the requestId that loginWithCode requires, and
            // success also turns on the countdown timer flag.
            addDisposable(verifyPhoneNumber.sendVerificationCode(phoneNumber)
                    .flatMap(RequestIdUnwrapper::unwrap)
                    .subscribe({ requestId ->
                        state.setValue(state.value
                                ?.copy(isLoading = false, requestId = requestId,
                                        showCountDownTimer = true))
                    }, {
                        // A failed request ends loading too, or loginWithCode would drop every code.
                        state.value = state.value?.copy(isLoading = false)
                        error.value = it
                    }))
        }
    }

    fun loginWithCode(otpCode: String, phoneNumber: String) {
        error.value = null
        val viewState = state.value
        viewState?.let {
            // A second tap while a request runs, an empty code, or no request id yet (requestOtp
            // has not succeeded) all return here leaving state untouched; for example, requestId
            // null gives an immediate return.
            if (it.isLoading) return
            if (TextUtils.isEmpty(otpCode) || TextUtils.isEmpty(it.requestId)) return
            state.value = state.value?.copy(isLoading = true)
            addDisposable(
                    loginWithPhoneNumber.executeWithOtp(phoneNumber, it.requestId.toString(), otpCode)
                            .flatMap(UserEntityUnwrapper::unwrap)
                            .flatMap { userEntity ->
                                persistUser(userEntity)
                                // persistUser starts the save and returns at once, so mapping does
                                // not wait for it, and a save failure is only logged and never
                                // reaches error.
                                mapper.toObservable(userEntity)
                            }
                            .subscribe({ user ->
                                analyticsManager.track(AnalyticsEvent.BRITENIA_99CO_LOGIN_SUCCEEDED, hashMapOf())
                                state.value = state.value?.copy(isLoading = false, user = user)
                            }, {
                                // Loading is cleared so the isLoading guard lets the user retry.
                                // The state goes first: each new state blanks tvOtpError.
                                state.value = state.value?.copy(isLoading = false)
                                error.value = it
                            }))

        }
    }

    private fun persistUser(userEntity: UserEntity) {
        addDisposable(
                saveUser.save(userEntity)
                        .subscribe(SaveUserSuccessLogger, SaveUserErrorLogger))
    }

    private object SaveUserSuccessLogger: Consumer<Boolean> {
        override fun accept(saved: Boolean) {
            timber.log.Timber.d("saveUser %s", saved.toString())
        }
    }

    private object SaveUserErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            timber.log.Timber.e("saveUser %s", throwable.message)
        }
    }

    // An empty optional yields null instead of an observable
    private object RequestIdUnwrapper {
        /**
         * RxJava 2's flatMap rejects a null source, so an empty optional ends in the subscriber's
         * error callback rather than an emission.
         */
        fun unwrap(optionalRequestId: Optional<String>): Observable<String>? {
            return optionalRequestId.value?.let { Observable.just(it) }
        }
    }

    private object UserEntityUnwrapper {
        /**
         * Same unwrapping for the user, so an empty login result reaches loginWithCode's error
         * branch.
         */
        fun unwrap(optionalUserEntity: Optional<UserEntity>): Observable<UserEntity>? {
            return optionalUserEntity.value?.let { Observable.just(it) }
        }
    }
}
