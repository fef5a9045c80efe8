/*
 * Drives a login screen that accepts an email address or a phone number. It injects a view-model
 * factory, builds this screen's view model and an activity-scoped LoginViewModel, and wires the
 * form views to them. Debounced text streams enable the login button once both fields hold at
 * least two characters. submitLogin runs stricter validation, adds a calling code to phone-style
 * input and passes the pair to the view model. Results return through renderState, and failures
 * through an error observer that shows toasts; the shared CompositeDisposable is cleared with the
 * view.
 */
package co.britenia.android.modules.authentication.loginwithemail

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AppCompatActivity
import android.telephony.TelephonyManager
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.Patterns
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import co.britenia.android.R
import co.britenia.android.BriteNiaApp
import co.britenia.android.common.utils.CustomTypefaceSpan
import co.britenia.android.common.utils.KeyboardUtils
import co.britenia.android.common.ui.BaseFragment
import co.britenia.android.modules.authentication.LoginViewModel
import co.britenia.android.modules.authentication.forgotpassword.ForgotPasswordFragment
import co.britenia.android.modules.authentication.loginwithemail.viewmodel.LoginWithEmailViewModel
import co.britenia.android.modules.authentication.loginwithemail.viewmodel.LoginWithEmailViewModelFactory
import co.britenia.android.modules.authentication.loginwithemail.viewmodel.LoginWithEmailViewState

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction

import java.io.IOException
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import retrofit2.HttpException

import timber.log.Timber

class LoginWithEmailFragment : BaseFragment() {

    override val layoutId: Int = R.layout.fragment_login_with_email

    @Inject
    lateinit var vMFactory: LoginWithEmailViewModelFactory

    /**
     * Holds the application context rather than the activity. It is used for system services,
     * string lookups and the keyboard helper, so any method that reads it needs onCreate to have
     * run first.
     */
    private lateinit var mContext: Context

    private lateinit var viewModel: LoginWithEmailViewModel

    /**
     * Scoped to the activity, so other fragments of the same activity share it; here it is only
     * told when a login has produced a user.
     */
    private lateinit var loginViewModel: LoginViewModel

    private val disposables = CompositeDisposable()

    /**
     * Order matters: injection must come before the factory is read, and mContext must be set
     * before any view callback uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity?.applicationContext!!
        (activity?.application as BriteNiaApp).getLoginWithEmailComponent().inject(this)

        activity?.let {
            loginViewModel = ViewModelProviders.of(it).get(LoginViewModel::class.java)
        }

        viewModel = ViewModelProviders.of(this, vMFactory)
            .get(LoginWithEmailViewModel::class.java)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both observers use the fragment as lifecycle owner and are registered after
        // onViewCreated, so renderState and the error handler can rely on requireView.
        viewModel.state.observe(this, Observer<LoginWithEmailViewState> {
            it?.let { renderState(it) }
        })
        viewModel.errorState.observe(this, Observer {
            it?.let {
                Timber.e(it)
                val btnLogin = requireView().findViewById<TextView>(R.id.buttonActionLogin)
                // Restores the button that renderState fades to alpha 0 while a request is
                // loading.
                btnLogin.alpha = 1f
                try {
                    if (it is HttpException) {
                        val responseBody = it.response().errorBody()
                        val jsonObject = Gson().fromJson(responseBody?.string(), JsonObject::class.java)
                        val message = jsonObject.get("message").asString
                        Toast.makeText(
                            activity,
                            message,
                            Toast.LENGTH_LONG
                        ).show()
                    } else if (it is IOException) {
                        Toast.makeText(
                            activity,
                            it.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } catch (exception: Exception) {
                    Toast.makeText(
                        activity,
                        "Something went wrong",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextInputLayout>(R.id.tiLLoginEmail).apply {
            isErrorEnabled = true
        }
        requireView().findViewById<TextInputLayout>(R.id.tiLLoginPassword).apply {
            isErrorEnabled = true
        }
        val email = requireView().findViewById<TextInputEditText>(R.id.etLoginEmail).let {
            RxTextView.textChangeEvents(it)
                .debounce(100, TimeUnit.MILLISECONDS)
                .map { inputText -> inputText.text().length > 1 }
        }
        val password = requireView().findViewById<TextInputEditText>(R.id.etLoginPassword).let {
            RxTextView.textChangeEvents(it)
                .debounce(100, TimeUnit.MILLISECONDS)
                .map { inputText -> inputText.text().length > 1 }
        }
        // combineLatest waits until both fields have emitted once, and textChangeEvents emits the
        // current text on subscription, so the button state is set right after the first debounce;
        // distinctUntilChanged skips repeated identical states.
        val emailAndPassword = Observable.combineLatest(
            email,
            password,
            BiFunction<Boolean, Boolean, Boolean> { emailValid, passwordValid ->
                emailValid && passwordValid
            }
        )
            .distinctUntilChanged()
        val disposable = emailAndPassword.observeOn(AndroidSchedulers.mainThread())
            .subscribe { isValid ->
                requireView().findViewById<TextView>(R.id.buttonActionLogin).isEnabled = isValid
            }
        disposables.add(disposable)

        requireView().findViewById<TextInputEditText>(R.id.etLoginPassword).apply {
            // Runs for any action id or Enter key event, and returning false lets the keyboard's
            // default handling run as well.
            setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    submitLogin()
                    return false
                }
            })
        }

        requireView().findViewById<TextView>(R.id.buttonActionLogin).apply {
            setOnClickListener {
                submitLogin()
            }
        }

        requireView().findViewById<TextView>(R.id.tvForgotPassword).apply {
            setOnClickListener {
                ForgotPasswordFragment.create().show(childFragmentManager, "forgot_password")
            }
        }

        requireView().findViewById<TextView>(R.id.buttonActionRegister).apply {
            setOnClickListener {
                // Hands the URL to whichever app handles ACTION_VIEW.
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.property-agents.example/agents"))
                startActivity(browserIntent)
            }
        }

        // Forces the soft keyboard open on entry, and focus then goes to the email field.
        val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE)
        if (inputMethodManager != null) {
            (inputMethodManager as InputMethodManager).toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY)
        }

        requireView().findViewById<TextInputLayout>(R.id.tiLLoginEmail).apply {
            requestFocus()
        }
    }

    /**
     * Shared by the button and the password keyboard action. On failed validation it returns
     * quietly and leaves the field errors visible. The identifier is normalized, but the password
     * is sent exactly as typed.
     */
    private fun submitLogin() {
        if (!validateInputs()) {
            return
        }

        KeyboardUtils.hideKeyboardFromActivity(mContext, activity as AppCompatActivity)
        val email = normalizeInput(requireView().findViewById<TextInputEditText>(R.id.etLoginEmail).text.toString())
        val password = requireView().findViewById<TextInputEditText>(R.id.etLoginPassword).text.toString()
        viewModel.login(email, password)
    }

    // Phone numbers entered without a leading "+" get the default country calling code prepended
    private fun normalizeInput(input: String): String {
        // The predicate strips spaces and control characters at both ends.
        var fixed = input.trim { it <= ' ' }
        val phoneUtil = PhoneNumberUtil.getInstance()
        // Only non-email input without "+" is changed; for example, with a region calling code of
        // 65, "91234567" becomes "6591234567", while "6591234567" is kept as is because it already
        // starts with those digits.
        if (!Patterns.EMAIL_ADDRESS.matcher(fixed).matches() && !fixed.startsWith("+")) {
            val countryCode = phoneUtil.getCountryCodeForRegion(getDefaultCountryCode())
            if (!fixed.startsWith("$countryCode")) {
                fixed = "$countryCode$fixed"
            }
        }
        return fixed
    }

    /**
     * Falls back to "SG" when there is no telephony service or the SIM reports an empty ISO code;
     * the result is upper-cased because SIM ISO codes are usually lower case.
     */
    private fun getDefaultCountryCode(): String {
        var countryCode = "SG"
        val telephonyManager = mContext.getSystemService(Context.TELEPHONY_SERVICE)
        if (telephonyManager is TelephonyManager) {
            countryCode = if (TextUtils.isEmpty(telephonyManager.simCountryIso))
                "SG" else telephonyManager.simCountryIso
        }
        return countryCode.toUpperCase()
    }

    /**
     * Input that cannot be parsed counts as invalid instead of throwing.
     */
    private fun isValidPhoneNumber(regionCode: String, phone: String): Boolean {
        val phoneUtil = PhoneNumberUtil.getInstance()
        var isValid = false
        try {
            isValid = phoneUtil.isValidNumber(phoneUtil.parse(phone, regionCode))
        } catch (e: NumberParseException) {
        }
        return isValid
    }

    /**
     * Applies the same prefix rule as normalizeInput, but without the email check or trimming; it
     * is used only while validating.
     */
    private fun withCountryCode(input: String): String {
        var fixed = input
        if (!fixed.startsWith("+")) {
            val defaultCountry = getDefaultCountryCode()
            val phoneUtil = PhoneNumberUtil.getInstance()
            val countryCode = phoneUtil.getCountryCodeForRegion(defaultCountry)
            if (!fixed.startsWith("" + countryCode)) {
                fixed = "$countryCode$fixed"
            }
        }
        return fixed
    }

    /**
     * Empty input is false; an email pattern match returns true at once, and anything else is
     * checked as a phone number with the calling code added.
     */
    private fun isValidEmailOrPhone(input: String): Boolean {
        if (!TextUtils.isEmpty(input)) {
            if (Patterns.EMAIL_ADDRESS.matcher(input).matches()) {
                return true
            } else {
                val phoneNumber = withCountryCode(input)
                val isValidPhone = isValidPhoneNumber(getDefaultCountryCode(), phoneNumber)
                Timber.d("%s is valid phone number ? %b", phoneNumber, isValidPhone)
                return isValidPhone
            }
        }
        return false
    }

    // textChangeEvents emits the current text on subscription, so the result is set before returning
    private fun validateInputs(): Boolean {
        var isValidResult = true
        // A single span object, set over the whole text of whichever error message is shown.
        val customFont = CustomTypefaceSpan(mContext, mContext.getString(R.string.fontRegular))
        val isEmailValid = requireView().findViewById<TextInputEditText>(R.id.etLoginEmail).run {
            RxTextView.textChangeEvents(this)
                .map { inputText -> isValidEmailOrPhone(inputText.text().toString().trim { it <= ' ' }) }
                .distinctUntilChanged().apply {
                    subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe { isValid ->
                            Timber.d("is valid email or phone number ? %b", isValid)

                            if (isValid == true) {
                                requireView().findViewById<TextInputLayout>(R.id.tiLLoginEmail).error = null
                                requireView().findViewById<TextInputLayout>(R.id.tiLLoginEmail).isErrorEnabled = false
                            } else {
                                val errorMessage = SpannableString(getString(R.string.error_invalid_email))
                                errorMessage.setSpan(customFont, 0, errorMessage.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                requireView().findViewById<TextInputLayout>(R.id.tiLLoginEmail).error = errorMessage
                                requireView().findViewById<TextInputLayout>(R.id.tiLLoginEmail).isErrorEnabled = true
                                // When both fields are invalid, the password subscription runs
                                // afterwards, so focus ends on the password field.
                                requireView().findViewById<TextInputLayout>(R.id.tiLLoginEmail).requestFocus()
                            }
                        }
                }
        }

        val isPasswordValid = requireView().findViewById<TextInputEditText>(R.id.etLoginPassword).run {
            RxTextView.textChangeEvents(this)
                .map { inputText -> inputText.text().length >= 5 }
                .distinctUntilChanged().apply {
                    subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe { isValid ->
                            Timber.d("is valid password ? %b", isValid)

                            if (isValid == true) {
                                requireView().findViewById<TextInputLayout>(R.id.tiLLoginPassword).error = null
                                requireView().findViewById<TextInputLayout>(R.id.tiLLoginPassword).isErrorEnabled = false
                            } else {
                                val errorMessage = SpannableString(getString(R.string.error_invalid_password))
                                errorMessage.setSpan(customFont, 0, errorMessage.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                requireView().findViewById<TextInputLayout>(R.id.tiLLoginPassword).error = errorMessage
                                requireView().findViewById<TextInputLayout>(R.id.tiLLoginPassword).isErrorEnabled = true
                                requireView().findViewById<TextInputLayout>(R.id.tiLLoginPassword).requestFocus()
                            }
                        }
                }
        }

        val validity = Observable.combineLatest(
            isEmailValid,
            isPasswordValid,
            BiFunction<Boolean, Boolean, Boolean> { emailValid, passwordValid ->
            emailValid && passwordValid
        })
            .distinctUntilChanged()

        // Both sources emit on subscription, so this assignment happens synchronously and the
        // return below sees the combined result of this call.
        disposables.add(validity.subscribe { valid ->
            isValidResult = valid
        })

        return isValidResult
    }

    /**
     * A non-null user tells the activity-scoped LoginViewModel to return to its source. Both field
     * errors are always assigned, so a null in the state clears any error shown.
     */
    private fun renderState(state: LoginWithEmailViewState) {
        if (state.user != null) {
            loginViewModel.requestReturnToSource()
        }
        requireView().findViewById<TextView>(R.id.buttonActionLogin).apply {
            alpha = if (state.isLoading) 0F else 1F
        }
        requireView().findViewById<TextInputLayout>(R.id.tiLLoginEmail).error = state.emailError
        requireView().findViewById<TextInputLayout>(R.id.tiLLoginPassword).error = state.passwordError
    }

    /**
     * The keyboard is hidden while the activity is still attached. clear, unlike dispose, leaves
     * the container usable if this fragment instance builds a new view.
     */
    override fun onDestroyView() {
        KeyboardUtils.hideKeyboardFromActivity(mContext, activity as AppCompatActivity)
        super.onDestroyView()
        (activity?.application as BriteNiaApp).releaseLoginWithEmailComponent()
        disposables.clear()
    }

}
