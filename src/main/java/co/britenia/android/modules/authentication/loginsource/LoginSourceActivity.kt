/*
 * Runs the login screen for a source account, in the manner of a form that drives a view model.
 * The injected factory builds the view model, whose state LiveData feeds renderState and whose
 * error LiveData feeds toasts. Two debounced text streams are combined into a flag that enables
 * the login button. The button or the password field's editor action then calls attemptLogin,
 * which asks the view model to validate and log in. Injection must run before the view model is
 * created, and the component and Rx subscriptions are released in onDestroy.
 */
package co.britenia.android.modules.authentication.loginsource

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import co.britenia.android.R
import co.britenia.android.BriteNiaApp
import co.britenia.android.common.ui.BaseActivity
import co.britenia.android.modules.authentication.loginsource.viewmodel.LoginSourceState
import co.britenia.android.modules.authentication.loginsource.viewmodel.LoginSourceViewModel
import co.britenia.android.modules.authentication.loginsource.viewmodel.LoginSourceViewModelFactory
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class LoginSourceActivity : BaseActivity() {

    /**
     * Filled by the inject call in onCreate; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var vMFactory: LoginSourceViewModelFactory

    private lateinit var viewModel: LoginSourceViewModel
    /**
     * Holds the form-validity subscription so onDestroy can stop it from touching views after the
     * screen is gone.
     */
    private val disposables = CompositeDisposable()

    /**
     * Chooses between the completion dialog and an immediate RESULT_OK once login succeeds.
     */
    private var firstTimeSetup = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = application as BriteNiaApp
        app.getLoginSourceComponent().inject(this)

        viewModel = ViewModelProviders.of(this, vMFactory).get(LoginSourceViewModel::class.java)

        viewModel.state.observe(this, Observer {
            it?.let { renderState(it) }
        })

        // renderState sets the button alpha to 0 while loading, so this restores it. The toast is
        // chosen by substring, and "500" is tested first: a message containing both "500" and
        // "password" gets the email toast.
        viewModel.errorState.observe(this, Observer {
            it?.let {
                val btnLogin = findViewById<TextView>(R.id.buttonActionSourceLogin)
                btnLogin.alpha = 1f
                if (it.message != null && it.message!!.contains("500")) {
                    Toast.makeText(this, "An error occurred.\nPlease make sure your email address is correct.", Toast.LENGTH_LONG).show()
                } else if (it.message != null && it.message!!.contains("password")) {
                    Toast.makeText(this, "An error occurred.\nPlease make sure your password is correct.", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(this, "An unknown error occurred. Please try again.", Toast.LENGTH_LONG).show()
                }
                Timber.e(it)
            }
        })

        // An absent extra counts as first-time setup, so the completion dialog is shown.
        firstTimeSetup = intent.getBooleanExtra("first_time_setup", true)
        // A missing id is passed on as an empty string rather than null.
        val userId = intent.getStringExtra("nn_user_id") ?: ""
        viewModel.setUserId(userId)

        val tiLogin = findViewById<TextInputLayout>(R.id.tiLSourceLoginEmail)
        tiLogin.isErrorEnabled = true

        val tiPassword = findViewById<TextInputLayout>(R.id.tiLSourceLoginPassword)
        tiPassword.isErrorEnabled = true

        // The field counts as filled once it holds at least two characters. Debounce waits for 100
        // ms of quiet typing and emits on RxJava's computation scheduler, which is why
        // observeOn(main) comes before the view update.
        val email = RxTextView.textChangeEvents(findViewById<TextInputEditText>(R.id.etSourceLoginEmail))
                .debounce(100, TimeUnit.MILLISECONDS)
                .map(EmailLengthMapper)
        val password = RxTextView.textChangeEvents(findViewById<TextInputEditText>(R.id.etSourceLoginPassword))
                .debounce(100, TimeUnit.MILLISECONDS)
                .map(PasswordLengthMapper)

        // combineLatest emits only after both fields have emitted. RxBinding emits each field's
        // current text on subscribe, so the button state is set about 100 ms after onCreate.
        // distinctUntilChanged skips repeated identical flags.
        val disposable = Observable.combineLatest(email, password, FormValidityCombiner)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    findViewById<TextView>(R.id.buttonActionSourceLogin).isEnabled = it
                }

        disposables.add(disposable)

        findViewById<TextInputEditText>(R.id.etSourceLoginPassword)
                .setOnEditorActionListener(TextView.OnEditorActionListener { _, _, _ ->
                    attemptLogin()
                    // Returning false leaves the action unconsumed, so the editor's default
                    // handling still runs after the login attempt.
                    return@OnEditorActionListener false
                })

        findViewById<TextView>(R.id.buttonActionSourceLogin).setOnClickListener {
            attemptLogin()
        }

        // Called after the observers are attached so any state it posts reaches renderState.
        viewModel.loadSourceUserInfo()
    }

    private fun renderState(state: LoginSourceState) {

        // A non-empty loginUserId means login succeeded. First-time setup shows the completion
        // dialog; otherwise the caller gets RESULT_OK at once.
        if (!TextUtils.isEmpty(state.loginUserId)) {
            // May be reached more than once if the state is re-emitted with the same loginUserId.
            if (firstTimeSetup) {
                showSetupCompleteDialog()
            } else {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        if (!TextUtils.isEmpty(state.email)) {
            findViewById<TextInputEditText>(R.id.etSourceLoginEmail).setText(state.email)
            val etEmail = findViewById<TextInputEditText>(R.id.etSourceLoginEmail)
            // Puts the cursor after the restored text; state.email is non-empty in this branch.
            etEmail.setSelection(state.email?.length as Int)
        }

        if (!TextUtils.isEmpty(state.password)) {
            findViewById<TextInputEditText>(R.id.etSourceLoginPassword).setText(state.password)
        }

        val cbLogin = findViewById<CheckBox>(R.id.cbSourceLoginSavePassword)
        // Detaching first keeps the programmatic isChecked change from calling setRememberMe back
        // into the view model on every render.
        cbLogin.setOnCheckedChangeListener(null)
        cbLogin.isChecked = state.rememberMe
        findViewById<CheckBox>(R.id.cbSourceLoginSavePassword).setOnCheckedChangeListener({ _, checked ->
            viewModel.setRememberMe(checked)
        })


        val btnLogin = findViewById<TextView>(R.id.buttonActionSourceLogin)
        // Alpha 0 hides the button while a request runs; only this method and the error observer
        // reset it.
        btnLogin.alpha = if (state.isLoading) 0f else 1f

        val tilEmail = findViewById<TextInputLayout>(R.id.tiLSourceLoginEmail)
        // A null error clears the message shown under the field.
        tilEmail.error = state.emailError

        val tilPassword = findViewById<TextInputLayout>(R.id.tiLSourceLoginPassword)
        tilPassword.error = state.passwordError
    }

    /**
     * Hides the keyboard, reads both fields and sends them to login only if the view model's
     * validateCredentials accepts them. Field error text comes back through state.
     */
    private fun attemptLogin() {
        // Hide the soft keyboard if it is showing
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE)
        if (imm != null) {
            val inputMethodManager = imm as InputMethodManager
            if (inputMethodManager.isAcceptingText) {
                // currentFocus may be null, in which case a null window token is passed.
                inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
            }
        }

        val email = findViewById<TextInputEditText>(R.id.etSourceLoginEmail).text.toString()
        val password = findViewById<TextInputEditText>(R.id.etSourceLoginPassword).text.toString()
        if (viewModel.validateCredentials(email, password)) {
            viewModel.login(email, password)
        }
    }

    /**
     * Every way the dialog closes ends the screen with RESULT_OK: the positive button and any
     * other dismissal. The button's dismiss also fires the dismiss listener.
     */
    private fun showSetupCompleteDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        val dialog: AlertDialog = builder.create()
        dialog.setTitle("Setup Complete")
        dialog.setMessage("You can now save your active listings")
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Back to Dashboard", { dial, _ ->
            dial.dismiss()
            setResult(Activity.RESULT_OK)
            finish()
        })
        dialog.setOnDismissListener {
            dialog.dismiss()
            setResult(Activity.RESULT_OK)
            finish()
        }
        dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        (application as BriteNiaApp).releaseLoginSourceComponent()
        // Stops the combineLatest subscription so it no longer updates the button.
        disposables.clear()
    }

    override
    val layoutResId: Int get() {
        return R.layout.activity_login_source
    }

    override val showBackButton: Boolean get() {
        return true
    }

    override val isTitleVisible: Boolean get() {
        return true;
    }

    override val screenTitle: String get() {
        return "Login"
    }

    /**
     * Maps each email text event to true when it holds more than one character: "a" gives false,
     * "ab" gives true.
     */
    private object EmailLengthMapper : Function<TextViewTextChangeEvent, Boolean> {
        override fun apply(inputText: TextViewTextChangeEvent): Boolean {
            return hasMinLength(inputText)
        }

        fun hasMinLength(inputText: TextViewTextChangeEvent): Boolean {
            return inputText.text().length > 1
        }
    }

    /**
     * Uses the same more-than-one-character rule as the email field, applied to the password.
     */
    private object PasswordLengthMapper : Function<TextViewTextChangeEvent, Boolean> {
        override fun apply(inputText: TextViewTextChangeEvent): Boolean {
            return hasMinLength(inputText)
        }

        fun hasMinLength(inputText: TextViewTextChangeEvent): Boolean {
            return inputText.text().length > 1
        }
    }

    /**
     * Enables the login button only when both flags are true, for example (true, false) gives
     * false.
     */
    private object FormValidityCombiner : BiFunction<Boolean, Boolean, Boolean> {
        override fun apply(emailValid: Boolean, passwordValid: Boolean): Boolean {
            return isFormValid(emailValid, passwordValid)
        }

        fun isFormValid(emailValid: Boolean, passwordValid: Boolean): Boolean {
            return emailValid && passwordValid
        }
    }


}
