/*
 * Runs the screen where the user types a six-digit one-time code sent to a phone number. When the
 * view is created it asks the view model to send a code, then ties six single-character boxes into
 * Rx streams that move focus forward and join the characters into a code for verifyOtp, which
 * calls loginWithCode. The view model's state LiveData drives updateState: the spinner, a
 * 60-second countdown before resending, and, once a user is present, a request to the
 * activity-scoped LoginViewModel. Errors arrive through the view model's error LiveData and are
 * shown inline and as toasts. Rx subscriptions live in one CompositeDisposable that onDestroyView
 * clears.
 */
package co.britenia.android.modules.authentication.loginwithcode

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import co.britenia.android.R
import co.britenia.android.BriteNiaApp
import co.britenia.android.ViewIds
import co.britenia.android.common.utils.CustomTypefaceSpan
import co.britenia.android.common.utils.KeyboardUtils
import co.britenia.android.common.ui.BaseFragment
import co.britenia.android.modules.authentication.LoginViewModel
import co.britenia.android.modules.authentication.loginwithcode.viewmodel.LoginWithCodeViewModel
import co.britenia.android.modules.authentication.loginwithcode.viewmodel.LoginWithCodeViewModelFactory
import co.britenia.android.modules.authentication.loginwithcode.viewmodel.LoginWithCodeViewState
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jakewharton.rxbinding2.widget.RxTextView
import com.squareup.phrase.Phrase
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function6
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import retrofit2.HttpException
import timber.log.Timber

class LoginWithCodeFragment : BaseFragment() {

    @Inject
    lateinit var vmFactory: LoginWithCodeViewModelFactory

    /**
     * Taken from the host activity rather than this fragment, so requestReturnToSource reaches the
     * activity-level model.
     */
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var viewModel: LoginWithCodeViewModel
    /**
     * Read from the arguments in onCreate; if it is null no code is requested, and verifyOtp
     * returns without doing anything.
     */
    private var phoneNumber: String? = null
    /**
     * Assigned in onViewCreated; verifyOtp with preview set must not run before that.
     */
    private lateinit var editTexts: Array<EditText>
    /**
     * Holds the code-joining and countdown subscriptions; clear() rather than dispose() leaves it
     * usable when a new view is created.
     */
    private val disposables = CompositeDisposable()

    override val layoutId: Int = R.layout.fragment_login_with_code

    /**
     * Injection has to finish before vmFactory is used to build the view model below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (activity?.application as BriteNiaApp)
                .getLoginWithCodeComponent()
                .inject(this)

        // If the activity is null here, loginViewModel stays uninitialised and updateState throws
        // once a user arrives.
        activity?.run {
            loginViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        }

        viewModel = ViewModelProviders.of(this, vmFactory)
                .get(LoginWithCodeViewModel::class.java)

        phoneNumber = arguments?.getString("phoneNumber")
    }

    override fun onResume() {
        super.onResume()
        // Focuses the first box and forces the soft keyboard up on every resume.
        context?.apply {
            requireView().findViewById<EditText>(ViewIds.etOtp1)
                    .requestFocus()

            val imm: InputMethodManager? = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Every non-null state is rendered by updateState.
        viewModel.state.observe(viewLifecycleOwner, Observer {
            it?.run(::updateState)
        })

        // Shows the error inline and hides the countdown row and spinner by alpha only, so their
        // visibility is unchanged.
        viewModel.error.observe(viewLifecycleOwner, Observer {
            it?.run {
                Timber.e(this)
                requireView().findViewById<TextView>(ViewIds.tvOtpError).alpha = 1f
                requireView().findViewById<TextView>(ViewIds.tvOtpError).text = message

                requireView().findViewById<LinearLayout>(ViewIds.llOtpCountDown).alpha = 0f
                requireView().findViewById<ProgressBar>(ViewIds.pbOtpChecking).alpha = 0f

                try {
                    // For HTTP errors the body is parsed as JSON and its "message" field replaces
                    // the inline text; a missing body or field throws and falls to the generic
                    // toast below.
                    if (this is HttpException) {
                        val json = this.response().errorBody()?.string()
                        val message = Gson().fromJson(json, JsonObject::class.java)
                        Toast.makeText(this@LoginWithCodeFragment.activity, message["message"].asString, Toast.LENGTH_LONG).show()
                        requireView().findViewById<TextView>(ViewIds.tvOtpError).text = message["message"].asString
                    } else if (this is IOException) {
                        Toast.makeText(this@LoginWithCodeFragment.activity, this.message, Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    Toast.makeText(this@LoginWithCodeFragment.activity, "Something went wrong", Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Resending redraws the notice and requests a new code with true as the second argument,
        // whereas the first request below passes false.
        requireView().findViewById<TextView>(ViewIds.btnResendCode)
                .setOnClickListener {
                    phoneNumber?.run {
                        setNoticeText(getString(R.string.otp_notice),
                                this,
                                requireView().findViewById(ViewIds.tvOtpInfo),
                                true)
                        viewModel.requestOtp(this, true)
                    }
                }


        phoneNumber?.run {
            setNoticeText(getString(R.string.otp_notice), this, requireView().findViewById(ViewIds.tvOtpInfo), true)
            viewModel.requestOtp(this, false)
        }

        // Box order matters: index i's stream moves focus to index i + 1 and supplies the i-th
        // character of the code.
        editTexts = arrayOf(
                requireView().findViewById(ViewIds.etOtp1),
                requireView().findViewById(ViewIds.etOtp2),
                requireView().findViewById(ViewIds.etOtp3),
                requireView().findViewById(ViewIds.etOtp4),
                requireView().findViewById(ViewIds.etOtp5),
                requireView().findViewById(ViewIds.etOtp6))

        // Kept parallel to editTexts, so bgViews[i] is the placeholder behind box i.
        val bgViews = arrayOf(
                requireView().findViewById<ImageView>(ViewIds.etBg1),
                requireView().findViewById<ImageView>(ViewIds.etBg2),
                requireView().findViewById<ImageView>(ViewIds.etBg3),
                requireView().findViewById<ImageView>(ViewIds.etBg4),
                requireView().findViewById<ImageView>(ViewIds.etBg5),
                requireView().findViewById<ImageView>(ViewIds.etBg6)
        )

        // One stream per box, in the same order, for combineLatest below.
        val observables = ArrayList<Observable<CharSequence>>()

        (0..editTexts.lastIndex)
                .mapTo(observables) { index ->
                    RxTextView.textChangeEvents(editTexts[index])
                            .skip(1)
                            .filter {
                                // Only a box holding exactly one character passes. Typing "7" into
                                // box 2 hides its background, moves focus to box 3 and emits "7";
                                // clearing it shows the background again and emits nothing.
                                // skip(1) drops the box's current text, which RxBinding emits on
                                // subscribe.
                                val hasTextValue = it.text().length == 1
                                bgViews[index].alpha = if (hasTextValue) 0f else 1f
                                if (hasTextValue && index + 1 < editTexts.size)
                                    editTexts[index + 1].requestFocus()
                                hasTextValue
                            }
                            .map {
                                it.text()
                            }
                }

        // combineLatest emits only after all six boxes have passed a character, then again on each
        // later valid change. Boxes holding 1 to 6 produce "123456", so correcting one box after a
        // full entry verifies the new code.
        Observable.combineLatest(
                observables[0],
                observables[1],
                observables[2],
                observables[3],
                observables[4],
                observables[5],
                Function6<CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, String> { char1, char2, char3, char4, char5, char6 ->
                    "" + char1 + char2 + char3 + char4 + char5 + char6
                }
        )
                .subscribe({ code ->
                    verifyOtp(code, false)
                },
                        {
                            // Stream failures go to the same error LiveData the view model uses.
                            viewModel.error.value = it
                        })
                .apply { disposables.add(this) }
    }

    /**
     * Hides the keyboard and sends the code with the phone number; nothing happens when the phone
     * number is null or empty.
     */
    internal fun verifyOtp(otpCode: String, preview: Boolean) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return
        }

        context?.run {
            KeyboardUtils.hideKeyboardFromActivity(this, activity as AppCompatActivity)
        }

        if (preview) {
            // Spread the code over the input boxes, one character each
            val arr = ArrayList(Arrays.asList(*otpCode.trim { it <= ' ' }.split("".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()))
            arr.removeAll(Arrays.asList<String>("", null))

            for (i in 0 until editTexts.size) {
                editTexts[i].setText(arr[i])
            }
        }

        // toString() is applied to a value the check above has already shown to be non-empty.
        viewModel.loginWithCode(otpCode, phoneNumber.toString())
    }


    /**
     * Clears the inline error on every state. While loading it shows only the spinner and returns,
     * so no countdown starts during a request.
     */
    private fun updateState(state: LoginWithCodeViewState) {

        if (state.user != null) {
            // The rest of the state is still applied after asking to return.
            loginViewModel.requestReturnToSource()
        }

        requireView().findViewById<TextView>(ViewIds.tvOtpError).text = null
        requireView().findViewById<TextView>(ViewIds.tvOtpError).alpha = 0f
        if (state.isLoading) {
            requireView().findViewById<ProgressBar>(ViewIds.pbOtpChecking).alpha = 1f
            return
        }

        requireView().findViewById<ProgressBar>(ViewIds.pbOtpChecking).alpha = 0f

        // interval emits 0 to 59 once a second, and 59 - it counts the label down from 59 to 0. On
        // completion the resend button becomes opaque, but only if the fragment still has a view.
        if (state.showCountDownTimer) {
            val subscription = Observable.interval(1, TimeUnit.SECONDS)
                    .take(60)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Each tick makes the countdown row visible again, in case an earlier
                        // error hid it.
                        requireView().findViewById<LinearLayout>(ViewIds.llOtpCountDown).visibility = View.VISIBLE
                        setNoticeText(getString(R.string.otp_resending),
                                (59 - it).toString(),
                                requireView().findViewById(ViewIds.tvOtpCountDown),
                                false)
                    },
                            {
                                result -> viewModel.error.value = result
                            },
                            {
                                if (view?.findViewById<TextView>(ViewIds.btnResendCode) != null) {
                                    requireView().findViewById<TextView>(ViewIds.btnResendCode).alpha = 1f
                                }
                            })


            // Resetting the flag sends a new state through the observer into updateState again;
            // because the flag is now false, the timer is not started a second time.
            disposables.add(subscription)
            val currentState = viewModel.state.value
            viewModel.state.value = currentState?.copy(showCountDownTimer = false)
        }
    }

    /**
     * Sets baseString in the regular font and value in bold, adding the accent colour when isLink
     * is set, then substitutes value into baseString. baseString must contain a {value}
     * placeholder, because Phrase rejects keys missing from the pattern. Nothing is set when there
     * is no context.
     */
    private fun setNoticeText(baseString: String, value: String, textView: TextView, isLink: Boolean) {
        context?.apply {
            val regularSpan = CustomTypefaceSpan(this, getString(R.string.fontRegular))
            val boldSpan = CustomTypefaceSpan(this, getString(R.string.fontBold))

            val ss = SpannableString(baseString)
            ss.setSpan(regularSpan, 0, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            val ssValue = SpannableString(value)
            ssValue.setSpan(boldSpan, 0, ssValue.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            if (isLink) {
                val color = ContextCompat.getColor(this, R.color.colorAccent)
                val cs = ForegroundColorSpan(color)
                ssValue.setSpan(cs, 0, ssValue.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            textView.text = Phrase.from(ss).put("value", ssValue).format()
        }
    }

    /**
     * Clearing the disposables stops the countdown and the box streams so they no longer touch the
     * destroyed view. The DI component is released here and fetched again by the next onCreate.
     */
    override fun onDestroyView() {
        context?.run {
            KeyboardUtils.hideKeyboardFromActivity(this, activity as AppCompatActivity)
        }
        super.onDestroyView()
        (activity?.application as BriteNiaApp)
                .releaseLoginWithCodeComponent()
        disposables.clear()
    }

    companion object {
        /**
         * Both arguments are stored, but this class reads only phoneNumber.
         */
        fun newInstance(requestId: String?, phoneNumber: String?): LoginWithCodeFragment =
                LoginWithCodeFragment().apply {
                    val args = Bundle()
                    args.putString("requestId", requestId)
                    args.putString("phoneNumber", phoneNumber)
                    arguments = args
                }
    }

}
