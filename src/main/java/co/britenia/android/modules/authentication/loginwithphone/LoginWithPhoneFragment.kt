/*
 * Driven by two view models: an activity-scoped LoginViewModel that switches between login
 * screens, and a fragment-scoped LoginWithPhoneNumberViewModel built by an injected factory. Typed
 * text flows through a debounced Rx stream into onPhoneNumberChanged, and the state LiveData comes
 * back through showState. showState sets alphas and Continue's enabled flag per PhoneNumberState,
 * and on PHONE_NUMBER_VALID asks for the registration check. Continue passes the state's number to
 * showFragment, and the country dialog filters the state's country list and reports the choice
 * back. All subscriptions share one CompositeDisposable that is cleared with the view.
 */
package co.britenia.android.modules.authentication.loginwithphone

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import android.arch.lifecycle.ViewModelProviders
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import co.britenia.android.R
import co.britenia.android.BriteNiaApp
import co.britenia.android.ViewIds
import co.britenia.android.common.utils.KeyboardUtils
import co.britenia.android.common.ui.BaseFragment
import co.britenia.android.modules.authentication.LoginViewModel
import co.britenia.android.modules.authentication.factory.Country
import co.britenia.android.modules.authentication.loginwithphone.viewmodel.LoginWithPhoneNumberViewModel
import co.britenia.android.modules.authentication.loginwithphone.viewmodel.LoginWithPhoneNumberViewModelFactory
import co.britenia.android.modules.authentication.loginwithphone.viewmodel.LoginWithPhoneNumberViewState
import co.britenia.android.modules.authentication.loginwithphone.viewmodel.PhoneNumberState
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Phone-number login screen. It validates input as it is typed, checks whether the number is
 * registered, and hands the number to the activity-wide LoginViewModel to move on to the code
 * step.
 */
class LoginWithPhoneFragment : BaseFragment() {

    override val layoutId = R.layout.fragment_login_with_phone_number

    /**
     * Filled by the component's inject call in onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var loginWithPhoneNumberVMFactory: LoginWithPhoneNumberViewModelFactory
    /**
     * Set in onCreate only when an activity is attached; the click handlers that use it rely on
     * that.
     */
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var loginWithPhoneNumberViewModel: LoginWithPhoneNumberViewModel
    private lateinit var phoneSubject: PublishSubject<String>
    /**
     * Holds the last number seen in a rendered state; the text subscriber compares new input with
     * it to skip repeated checks.
     */
    private var phoneNumber: String? = null
    /**
     * Owns the phone text subscription and any open dialog's filter subscription; it is cleared in
     * onDestroyView.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Order matters: the activity view model first, then injection, then the fragment view
        // model, whose lookup reads the factory that injection has just set.
        activity?.let {
            // Scoped to the activity rather than this fragment, so screen switches via
            // showFragment reach the same instance the host observes.
            loginViewModel = ViewModelProviders.of(it).get(LoginViewModel::class.java)
        }

        (activity?.application as BriteNiaApp).getLoginWithPhoneComponent().inject(this)

        // To communicate with view model
        loginWithPhoneNumberViewModel =
                ViewModelProviders.of(this, loginWithPhoneNumberVMFactory)
                        .get(LoginWithPhoneNumberViewModel::class.java)

        phoneSubject = PublishSubject.create()
        context?.let {
            // The default country code is only requested when a context is attached; otherwise the
            // code field keeps its layout value.
            loginWithPhoneNumberViewModel.loadDefaultCountryCode(it)
        }
    }

    /**
     * Observers are registered with viewLifecycleOwner, so they stop with the view and are added
     * again when the view is recreated.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // LiveData delivers its current value on observe, so a recreated view redraws at once from
        // the last state.
        loginWithPhoneNumberViewModel.state.observe(viewLifecycleOwner, object : Observer<LoginWithPhoneNumberViewState> {
            override fun onChanged(loginWithPhoneNumberViewState: LoginWithPhoneNumberViewState?) {
                if (loginWithPhoneNumberViewState != null) {
                    showState(loginWithPhoneNumberViewState)
                }
            }
        })

        // Each error appears as a long toast with its message and is logged; nothing else in the
        // UI changes.
        loginWithPhoneNumberViewModel.error.observe(viewLifecycleOwner, object : Observer<Throwable> {
            override fun onChanged(throwable: Throwable?) {
                if (throwable != null) {
                    Toast.makeText(context, throwable.message, Toast.LENGTH_LONG).show()
                    timber.log.Timber.e(throwable)
                }
            }
        })
    }

    /**
     * Turns one view state into view properties. Views are hidden by alpha rather than visibility,
     * so their layout space never changes.
     */
    private fun showState(loginWithPhoneNumberViewState: LoginWithPhoneNumberViewState) {
        // Recorded before the loading early return, so the duplicate-input check in the text
        // subscriber also sees numbers from loading states.
        phoneNumber = loginWithPhoneNumberViewState.phoneNumber

        if (loginWithPhoneNumberViewState.isLoading) {
            // If loading, hide all except loading
            requireView().findViewById<ImageView>(ViewIds.btnClearPhone).setAlpha(0f)
            requireView().findViewById<ImageView>(ViewIds.imgValidPhone).setAlpha(0f)
            requireView().findViewById<ProgressBar>(ViewIds.pbPhoneLoading).setAlpha(1f)
            requireView().findViewById<TextView>(ViewIds.btnContinue).setEnabled(false)

            // Skips the progress handling below, so Continue stays disabled until a non-loading
            // state arrives.
            return
        } else {
            // Hide loading progress
            requireView().findViewById<ProgressBar>(ViewIds.pbPhoneLoading).setAlpha(0f)
        }

        // Logs the progress name, or null when no progress is set.
        timber.log.Timber.d(loginWithPhoneNumberViewState.phoneInputProgress?.name)
        // A null progress changes nothing: every view keeps its previous alpha
        // and enabled state.
        when (loginWithPhoneNumberViewState.phoneInputProgress) {
            // Only the empty state brings the register section back after a registered number has
            // hidden it.
            PhoneNumberState.PHONE_NUMBER_EMPTY -> {
                requireView().findViewById<ImageView>(ViewIds.btnClearPhone).setAlpha(0f)
                requireView().findViewById<LinearLayout>(ViewIds.llPhoneNumberRegisterSection).setAlpha(1f)
                requireView().findViewById<ImageView>(ViewIds.imgValidPhone).setAlpha(0f)
                requireView().findViewById<TextView>(ViewIds.btnContinue).setEnabled(false)
            }
            // An edited number is unchecked again: Continue and the valid icon wait for
            // PHONE_NUMBER_REGISTERED.
            PhoneNumberState.PHONE_NUMBER_NOT_EMPTY -> {
                requireView().findViewById<ImageView>(ViewIds.btnClearPhone).setAlpha(1f)
                requireView().findViewById<ImageView>(ViewIds.imgValidPhone).setAlpha(0f)
                requireView().findViewById<TextView>(ViewIds.btnContinue).setEnabled(false)
            }
            PhoneNumberState.PHONE_NUMBER_VALID -> {
                // No view changes here; the UI is only updated when a later state reports
                // PHONE_NUMBER_REGISTERED.
                loginWithPhoneNumberViewModel.checkPhoneNumberRegistered()
            }
            PhoneNumberState.PHONE_NUMBER_REGISTERED -> {
                // The register section is hidden only for a registered number, and Continue is
                // enabled only in this branch.
                requireView().findViewById<LinearLayout>(ViewIds.llPhoneNumberRegisterSection).setAlpha(0f)
                // Continue's alpha is raised here, and its enabled flag is what marks readiness.
                requireView().findViewById<TextView>(ViewIds.btnContinue).setAlpha(1f)
                requireView().findViewById<TextView>(ViewIds.btnContinue)
                        .setEnabled(true)

                requireView().findViewById<ImageView>(ViewIds.btnClearPhone).setAlpha(0f)
                requireView().findViewById<ImageView>(ViewIds.imgValidPhone).setAlpha(1f)
            }
            null -> Unit
        }
    }

    /**
     * Wires the click handlers and the phone text stream once the view exists, then focuses the
     * phone field.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(ViewIds.btnLoginWithEmail).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Switching screens goes through the shared view model, not a direct fragment
                // transaction.
                loginViewModel.showFragment("email_login")
            }
        })

        requireView().findViewById<TextView>(ViewIds.tvCountryCode).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showCountryCodeDialog()
            }
        })

        // Clearing the field emits an empty text change, which goes through the usual stream to
        // the view model instead of updating views directly.
        requireView().findViewById<ImageView>(ViewIds.btnClearPhone).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val etPhone = requireView().findViewById<EditText>(ViewIds.etPhone)
                etPhone.getText().clear()
            }
        })

        // Continue is enabled only in the PHONE_NUMBER_REGISTERED branch of showState, so this
        // handler is reached only after a number has been reported as registered.
        requireView().findViewById<TextView>(ViewIds.btnContinue).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                submitCode()
            }
        })

        // Hands a fixed web address to any app that handles ACTION_VIEW.
        requireView().findViewById<TextView>(ViewIds.btnRegister).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.agency.example/agents"))
                startActivity(browserIntent)
            }
        })

        // Keystrokes less than 10 ms apart are collapsed, so only the last value of a burst
        // reaches the view model.
        val disposable = RxTextView.textChanges(requireView().findViewById<EditText>(ViewIds.etPhone))
                .debounce(10, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<CharSequence> {
                    // debounce emits on a computation thread, so the observeOn above brings this
                    // back to the main thread, where it can read views. RxTextView also emits the
                    // current text on subscribe; phoneNumber starts as null, so that first empty
                    // value differs from it and is sent as a change.
                    override fun accept(userInput: CharSequence) {
                        // Avoid checking on same user input again
                        if (userInput.toString() != phoneNumber) {
                            // The displayed country code is sent with the number, so validation
                            // uses whatever code is currently shown.
                            loginWithPhoneNumberViewModel.onPhoneNumberChanged(
                                    requireView().findViewById<TextView>(ViewIds.tvCountryCode).getText(),
                                    userInput
                            )
                        } else {
                            // Logged under this fragment's simple class name; this@ is needed
                            // because a plain this is the anonymous Consumer.
                            timber.log.Timber.tag(this@LoginWithPhoneFragment.javaClass.simpleName).d("Same number -> aborting check")
                        }
                    }
                })

        // Kept with the dialog subscriptions so all are disposed together when the fragment is
        // torn down.
        disposables.add(disposable)

        // Open keyboard
        var imgr: InputMethodManager? = null
        // The toggle is skipped when no context is attached and also when getSystemService gives
        // null.
        if (context != null) {
            imgr = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imgr?.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }

        requireView().findViewById<EditText>(ViewIds.etPhone).requestFocus()
    }

    //region Submit Code of Login Activity

    private fun submitCode() {
        // Without an attached context nothing happens: the keyboard is not hidden and no number is
        // submitted.
        context?.let {
            //region Hide keyboard
            KeyboardUtils.hideKeyboard(it, requireView().findViewById<EditText>(ViewIds.etPhone))
            //endregion

            //region Submit the current phone number

            val state = loginWithPhoneNumberViewModel.state.value

            // Continue is enabled only after showState has received a registered state, so a state
            // already exists whenever this click arrives.
            if (state != null) {
                // The number is taken from the view model state, not read back from the EditText.
                loginViewModel.showFragment("code_login", state.phoneNumber)
            }
            //endregion

        }
    }

    //endregion

    //region Country Code

    private fun showCountryCodeDialog() {
        // Without an emitted state there is no country list, so tapping the code does nothing.
        val viewState = loginWithPhoneNumberViewModel.state.value

        val ctx = context
        if (viewState != null && ctx != null) {
            val builder = android.support.v7.app.AlertDialog.Builder(ctx)
            builder.setTitle(R.string.dialog_country_code_title)

            val inflater = LayoutInflater.from(ctx)
            // Inflated with a null parent, so the root layout parameters of the dialog layout are
            // ignored and the builder places the view.
            val customView = inflater.inflate(R.layout.dialog_country_code, null, false)
            builder.setView(customView)

            val listView = customView.findViewById<ListView>(ViewIds.lvCountryCode)

            // Left unchanged as the source for every filter pass; only filteredCountryCodeList is
            // rebuilt.
            val masterCountriesList = viewState.countryCodeList
            // Starts empty. The filter subscription below fills it at once, because RxTextView
            // emits the current, empty filter on subscribe.
            val filteredCountryCodeList = mutableListOf<Country>()
            // The adapter holds this exact list instance. Filtering must mutate it in place and
            // then call notifyDataSetChanged; assigning a new list would leave the adapter showing
            // the old one.
            val adapter = ArrayAdapter<Country>(ctx, android.R.layout.simple_selectable_list_item, filteredCountryCodeList)
            listView.setAdapter(adapter)

            // Created before the click listener so that the listener can dismiss this dialog
            // instance.
            val alertDialog = builder.create()

            listView.setOnItemClickListener(object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    // The position indexes the filtered list, because that is what the adapter
                    // displays.
                    val selectedCountry = filteredCountryCodeList.get(position)
                    // The view model gets the ISO code while the label gets the calling code, so
                    // both must come from the same Country.
                    loginWithPhoneNumberViewModel.selectCountryCode(selectedCountry.isoCode as String)
                    val tvCountryCode = requireView().findViewById<TextView>(ViewIds.tvCountryCode)
                    // For example, a callingCode of 65 is shown as "+65".
                    tvCountryCode.text = "+" + selectedCountry.callingCode
                    // Dismissing fires the dismiss listener, which removes and disposes the filter
                    // subscription.
                    alertDialog.dismiss()
                }
            })

            // Not debounced: every keystroke in the filter field rebuilds the list on the main
            // thread.
            val disposable = RxTextView.textChanges(customView.findViewById<EditText>(ViewIds.etCountryCode))
                    .subscribe(object : Consumer<CharSequence> {
                        override fun accept(userFilter: CharSequence) {
                            // Cleared first so each pass starts from the master list instead of
                            // narrowing the previous result.
                            filteredCountryCodeList.clear()
                            // Not lowercased yet; both sides are lowercased in the loop, so "ind"
                            // matches "India" and "Indonesia".
                            val lowerCaseUserFilter = userFilter.toString()
                            // For example, deleting the last filter letter restores the full list
                            // in its original order.
                            if (userFilter.length == 0) {
                                // No filter
                                filteredCountryCodeList.addAll(masterCountriesList)
                            } else {
                                for (country in masterCountriesList) {
                                    // Only country names are matched; calling and ISO codes are
                                    // not searched.
                                    if ((country.countryName ?: "").toLowerCase().contains(lowerCaseUserFilter.toLowerCase())) {
                                        filteredCountryCodeList.add(country)
                                    }
                                }
                            }
                            // Must follow the in-place changes; without it the list view keeps
                            // showing stale rows while clicks index the new list.
                            adapter.notifyDataSetChanged()
                        }
                    })

            // Added to the fragment's composite, so it is released with the others, and taken out
            // (disposed) when the dialog closes.
            disposables.add(disposable)
            alertDialog.setOnDismissListener { disposables.remove(disposable) }

            // show() comes last so the adapter, click listener, filter stream and dismiss listener
            // are all attached first.
            alertDialog.show()
        }
    }

    //endregion

    override fun onDestroyView() {
        // Releases the component and disposes every remaining subscription. clear keeps the
        // composite usable, so a recreated view can add a new text subscription.
        super.onDestroyView()
        (activity?.application as BriteNiaApp).releaseLoginWithPhoneComponent()
        disposables.clear()
    }
}
