/*
 * Drives a two-step password-reset screen. Typed e-mail text flows through a BehaviorSubject, is
 * checked by EmailValidator, and enables or disables the send button in the LiveData view state.
 * On the first step, resetPassword calls LoginRepository.sendResetPasswordEmail and shows
 * progress. It then shows either a success message with a go-to-email label or an error message.
 * After a success, the next press emits a one-shot RedirectToEmail action instead of sending
 * again. Every state change copies the previous ViewState, so init must set a value before any
 * update runs, and the request callbacks are observed on the main thread where step and
 * resetInProgress are changed.
 */
package co.britenia.android.modules.authentication.forgotpassword.viewmodel

import android.annotation.SuppressLint
import android.arch.lifecycle.MutableLiveData
import co.britenia.android.R
import co.britenia.android.BriteNiaApp
import co.britenia.android.common.SingleLiveEvent
import co.britenia.android.common.utils.EmailValidator
import co.britenia.android.common.ui.BaseViewModel
import co.britenia.android.common.mvi.BaseViewState
import co.britenia.android.common.mvi.ViewAction
import co.britenia.authentication.LoginRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class ForgotPasswordViewModel(
    private val loginRepository: LoginRepository
) : BaseViewModel() {

    // First press sends the reset link, the next one redirects to the e-mail app
    private var step = ResetStep.RESET_PASSWORD
    /**
     * Guards resetPassword; it is cleared in both the success and the error callbacks of the send
     * request.
     */
    private var resetInProgress: Boolean = false
    /**
     * Updates use state.value?.copy, so they only take effect once init has assigned a value.
     */
    val state = MutableLiveData<ViewState>()
    /**
     * Carries navigation requests such as RedirectToEmail to the view.
     */
    val actions = SingleLiveEvent<ForgotPasswordAction>()

    /**
     * Starts with an empty string, so the subscription emits at once and the button starts in
     * whatever state EmailValidator gives for empty input.
     */
    private val emailSubject: Subject<String> = BehaviorSubject.createDefault("")

    init {
        val resetPasswordText = BriteNiaApp.appInstance.getString(R.string.action_send_reset_password_email)
        // Only the label is set; the other fields keep the ViewState defaults, so the button
        // starts disabled and the e-mail field enabled.
        state.value = ViewState(
                resetPasswordButtonText = resetPasswordText
        )

        // Called after state is assigned, because its subscriber copies the existing state.
        subscribeToEmail()
    }

    fun onEmailChanged(email: String) {
        emailSubject.onNext(email)
    }

    private fun subscribeToEmail() {

        // Each text change becomes a Boolean that toggles the send button. The result is applied
        // on the main thread because LiveData.value must be set there.
        val disposable = emailSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(EmailFilter)
                .subscribe({
                    state.value = state.value?.copy(
                            enableResetPasswordEmailButton = it
                    )
                }, ErrorLogger)
        addDisposable(disposable)
    }

    @SuppressLint("CheckResult")
    fun resetPassword(email: String) {
        // Drops presses while a request is running, so at most one sendResetPasswordEmail call is in flight.
        if (resetInProgress) {
            return
        }
        resetInProgress = true

        when (step) {

            ResetStep.RESET_PASSWORD -> {
                // A blank label plus a spinner while the request runs.
                state.value = state.value?.copy(
                    resetPasswordButtonText = "",
                    showProgress = true
                )

                loginRepository.sendResetPasswordEmail(email)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The button stays enabled but now reads as go-to-email, and the e-mail
                        // field locks so the address shown in the message can't be edited.
                        state.value = state.value?.copy(
                            enableResetPasswordEmailButton = true,
                            resetPasswordButtonText = BriteNiaApp.appInstance.getString(R.string.action_go_to_email),
                            enableEmailText = false,
                            showSuccessText = true,
                            successText = "Reset link sent to $email",
                            showProgress = false
                        )

                        step = ResetStep.EMAIL_REDIRECT
                        resetInProgress = false
                    }, {
                        val errorMessage = it.localizedMessage
                        val notFoundMessage = "We were unable to find that e-mail address. Are you sure you typed your email correctly?"
                        val genericMessage = "Unknown error occurred. Please try again. "

                        // A message containing "HTTP 400" picks the not-found text; a null message
                        // or any other text picks the generic one.
                        val displayMessage = if (errorMessage != null && errorMessage.contains("400")) notFoundMessage else genericMessage

                        // The error reuses showSuccessText and successText to display its message,
                        // and the label returns to the send text so the next press retries.
                        state.value = state.value?.copy(
                            enableResetPasswordEmailButton = true,
                            resetPasswordButtonText = BriteNiaApp.appInstance.getString(R.string.action_send_reset_password_email),
                            showSuccessText = true,
                            successText = displayMessage,
                            showProgress = false
                        )

                        resetInProgress = false
                    })
            }

            ResetStep.EMAIL_REDIRECT -> {
                // Only emits the action; the view state is not changed.
                actions.value = ForgotPasswordAction.RedirectToEmail()
            }

        }
    }

    /**
     * An immutable snapshot of the screen; the defaults describe it before any input.
     */
    data class ViewState(
            val enableResetPasswordEmailButton: Boolean = false,
            val resetPasswordButtonText: String = "",
            val enableEmailText: Boolean = true,
            val showSuccessText: Boolean = false,
            val successText: String = "",
            val showProgress: Boolean = false
    ) : BaseViewState

    sealed class ForgotPasswordAction : ViewAction {
        class RedirectToEmail : ForgotPasswordAction()
    }

    /**
     * RESET_PASSWORD moves to EMAIL_REDIRECT only after sendResetPasswordEmail succeeds; on failure it stays
     * on RESET_PASSWORD.
     */
    enum class ResetStep {

        RESET_PASSWORD, EMAIL_REDIRECT
    }

    /**
     * Used as the map step; yields true only when EmailValidator accepts the text.
     */
    private object EmailFilter : io.reactivex.functions.Function<String, Boolean> {

        override fun apply(t: String): Boolean {
            return EmailValidator.isValid(t)
        }
    }

    /**
     * Only prints the stack trace, and after an error the e-mail subscription ends, so later edits
     * no longer update the button.
     */
    private object ErrorLogger : io.reactivex.functions.Consumer<Throwable> {

        override fun accept(e: Throwable) {
            e.printStackTrace()
        }
    }
}
