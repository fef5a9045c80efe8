/*
 * Dialog where a user asks for a password reset by email, built in an MVI style. Typing and the
 * continue button call into the view model, whose state and actions streams are handed to
 * MviBinder along with this view's render and handleCommand. The dependency component is injected
 * from the application in onCreate and released only when the dialog is dismissed. The view model
 * is created lazily, so injection must come before its first read in onViewCreated. A redirect
 * action opens an email app chooser and closes the dialog.
 */
package co.britenia.android.modules.authentication.forgotpassword

import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import co.britenia.android.R
import co.britenia.android.BriteNiaApp
import co.britenia.android.common.mvi.MviView
import co.britenia.android.common.mvi.MviBinder
import co.britenia.android.modules.authentication.forgotpassword.viewmodel.ForgotPasswordViewModel
import co.britenia.android.modules.authentication.forgotpassword.viewmodel.ForgotPasswordViewModel.ForgotPasswordAction
import co.britenia.android.modules.authentication.forgotpassword.viewmodel.ForgotPasswordViewModel.ViewState as ForgotPasswordViewState
import co.britenia.android.modules.authentication.forgotpassword.viewmodel.ForgotPasswordViewModelFactory
import kotlinx.android.synthetic.main.fragment_forgot_password.*
import javax.inject.Inject

/**
 * A simple [DialogFragment] subclass.
 * Use the [ForgotPasswordFragment.create] factory method to
 * create an instance of this fragment.
 *
 */
class ForgotPasswordFragment : DialogFragment(),
        MviView<ForgotPasswordViewState, ForgotPasswordAction> {

    /**
     * Set during onCreate; reading it earlier throws, because it is lateinit.
     */
    @Inject
    lateinit var forgotPasswordVMFactory: ForgotPasswordViewModelFactory

    /**
     * Created on first access. ViewModelProviders scopes it to this fragment, so it survives
     * configuration changes and is rebuilt only when missing.
     */
    val forgotPasswordViewModel: ForgotPasswordViewModel by lazy {
        ViewModelProviders.of(this, forgotPasswordVMFactory).get(ForgotPasswordViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection follows here and must run before onViewCreated first reads the lazy view
        // model.
        super.onCreate(savedInstanceState)
        (activity?.application as BriteNiaApp).getForgotPasswordComponent().inject(this)

        // Drops the dialog's title bar and applies the custom margin style.
        setStyle(STYLE_NO_TITLE, R.style.MarginDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_forgot_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binding comes before the listeners are attached, so the first keystroke or click reaches
        // a view model that is already bound to this view.
        MviBinder.bind(this, forgotPasswordViewModel.state, forgotPasswordViewModel.actions, this)

        setupListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Releases the component injected in onCreate once the dialog is dismissed, not when the view
     * is destroyed. The dismissal can arrive after the fragment is detached, so the application
     * is not taken from the activity.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)

        BriteNiaApp.appInstance.releaseForgotPasswordComponent()
    }

    /**
     * Hidden success text and progress use GONE rather than INVISIBLE, so they take no layout
     * space.
     */
    override fun render(viewState: ForgotPasswordViewState) {
        etForgotPasswordEmail.isEnabled = viewState.enableEmailText
        tvForgotPasswordSuccess.text = viewState.successText
        tvForgotPasswordSuccess.visibility = if (viewState.showSuccessText) View.VISIBLE else View.GONE
        btnForgotPasswordContinue.isEnabled = viewState.enableResetPasswordEmailButton
        btnForgotPasswordContinue.text = viewState.resetPasswordButtonText
        pbForgotPassword.visibility = if (viewState.showProgress) View.VISIBLE else View.GONE
    }

    /**
     * RedirectToEmail is the only handled action; any other action falls through and does nothing.
     */
    override fun handleCommand(command: ForgotPasswordAction) {
        when (command) {
            is ForgotPasswordAction.RedirectToEmail -> {
                // ACTION_MAIN with CATEGORY_APP_EMAIL targets email apps, and the chooser lets the
                // user pick one. If the launch throws, a toast is shown instead.
                try {
                    val intent = Intent(Intent.ACTION_MAIN)
                            .addCategory(Intent.CATEGORY_APP_EMAIL)
                    startActivity(Intent.createChooser(intent, "Choose email client"))
                } catch (ex: Exception) {
                    Toast.makeText(activity, "No email client found", Toast.LENGTH_LONG).show()
                }

                // Runs whether or not an email app opened. It also triggers onDismiss, which
                // releases the component.
                dismiss()
            }
        }
    }

    private fun setupListeners() {

        etForgotPasswordEmail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Sends the whole current text on each change, not only the changed range. A null
            // sequence is skipped.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    forgotPasswordViewModel.onEmailChanged(it.toString())
                }
            }
        })

        btnForgotPasswordContinue.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Reads the field at click time, so the submitted email is whatever the box
                // currently holds.
                forgotPasswordViewModel.resetPassword(etForgotPasswordEmail.text.toString())
            }
        })
    }

    /**
     * Factory for instantiating the [ForgotPasswordFragment].
     */
    companion object Factory {

        /**
         * Creates a new instance of the [ForgotPasswordFragment].
         *
         * @return a new [ForgotPasswordFragment] instance.
         */
        fun create(): ForgotPasswordFragment {
            // Takes no arguments bundle; all state comes from the injected view model.
            return ForgotPasswordFragment()
        }
    }

}
