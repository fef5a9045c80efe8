package co.britenia.android.modules.authentication.loginwithcode.viewmodel

import android.arch.lifecycle.n
import android.text.TextUtils
import a.b.d.f
import a.b.l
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

    val state = n<LoginWithCodeViewState>()
    val error = SingleLiveEvent<Throwable>()

    init {
        // Seeded with defaults so the copy-based updates below have a state to copy.
        state.b(LoginWithCodeViewState())
    }

    fun requestOtp(phoneNumber: String, resend: Boolean) {
        if (resend) {
            // Only resends are tracked; the first request is not.
            analyticsManager.track(AnalyticsEvent.BRITENIA_99CO_OTP_RESENT, hashMapOf())
        }
        error.b(null)
        state.b(state.a()?.copy(isLoading = true))
        state.a()?.let {
            addDisposable(verifyPhoneNumber.sendVerificationCode(phoneNumber)
                    .flatMap(RequestIdUnwrapper::unwrap)
                    .subscribe({ requestId ->
                        state.b(state.a()
                                ?.copy(isLoading = false, requestId = requestId,
                                        showCountDownTimer = true))
                    }, { error.b(it) }))
        }
    }

    fun loginWithCode(otpCode: String, phoneNumber: String) {
        error.b(null)
        val viewState = state.a()
        viewState?.let {
            // Ignores taps while a request is in flight, preventing duplicate logins.
            if (it.isLoading) return
            // Needs a requestId, which only a successful requestOtp sets.
            if (TextUtils.isEmpty(otpCode) || TextUtils.isEmpty(it.requestId)) return
            state.b(state.a()?.copy(isLoading = true))
            addDisposable(
                    loginWithPhoneNumber.executeWithOtp(phoneNumber, it.requestId.toString(), otpCode)
                            .flatMap(UserEntityUnwrapper::unwrap)
                            .flatMap { userEntity ->
                                persistUser(userEntity)
                                // persistUser subscribes separately and is not awaited. Mapping
                                // continues at once, and a failed save is only logged, never
                                // failing the login.
                                mapper.toObservable(userEntity)
                            }
                            .subscribe({ user ->
                                analyticsManager.track(AnalyticsEvent.BRITENIA_99CO_LOGIN_SUCCEEDED, hashMapOf())
                                state.b(state.a()?.copy(isLoading = false, user = user))
                            }, {
                                error.b(it)
                                // Loading is cleared so the isLoading guard lets the user retry.
                                state.b(state.a()?.copy(isLoading = false))
                            }))

        }
    }

    private fun persistUser(userEntity: UserEntity) {
        addDisposable(
                saveUser.saveUser(userEntity)
                        .subscribe(SaveUserSuccessLogger, SaveUserErrorLogger))
    }

    /**
     * The save outcome is only logged; nothing reaches state or error.
     */
    private object SaveUserSuccessLogger: f<Boolean> {
        override fun a(saved: Boolean) {
            d.a.a_2.a("saveUser %s", saved.toString())
        }
    }

    private object SaveUserErrorLogger : f<Throwable> {
        override fun a(throwable: Throwable) {
            d.a.a_2.b("saveUser %s", throwable.message)
        }
    }

    // An empty optional yields null instead of an observable
    private object RequestIdUnwrapper {
        fun unwrap(optionalRequestId: Optional<String>): l<String>? {
            return optionalRequestId.value?.let { l.just(it) }
        }
    }

    private object UserEntityUnwrapper {
        fun unwrap(optionalUserEntity: Optional<UserEntity>): l<UserEntity>? {
            return optionalUserEntity.value?.let { l.just(it) }
        }
    }
}
