package co.britenia.android.modules.authentication

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.widget.Toast
import co.britenia.android.R
import co.britenia.android.common.ui.BaseActivity
import co.britenia.android.modules.authentication.loginwithphone.LoginWithPhoneFragment
import timber.log.Timber

class LoginActivity : BaseActivity() {

    override val layoutResId = R.layout.activity_login

    override val showToolbar = true
    override val showBackButton = true
    override val screenName = "Login"

    private lateinit var viewModel: LoginViewModel

    // Set on recreation: the fragment manager has restored the screens, and the first state the
    // observer then gets still holds the fragment instance from before.
    private var restored = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        restored = savedInstanceState != null

        with(viewModel) {
            viewState.observe(this@LoginActivity, Observer { viewState ->
                viewState?.apply { applyViewState(viewState) }
            })

            errorEvent.observe(this@LoginActivity, Observer { throwable ->
                throwable?.apply {
                    Toast.makeText(this@LoginActivity, throwable.message, Toast.LENGTH_LONG).show()
                    Timber.e(throwable)
                }
            })
        }

        // Only on a fresh start. After recreation the view model keeps its state, and showing
        // phone_login again would replace the restored screen.
        if (savedInstanceState == null) {
            viewModel.showFragment("phone_login")
        }
    }

    private fun applyViewState(viewState: LoginViewState) {
        // Checked before the fragment, so the dialog shows even when the state carries no
        // fragment.
        if (viewState.returnToSource) {
            showSetupCompleteDialog()
        }

        // A null fragment, as from an unknown fragmentName, leaves the current content in place,
        // and so does the replayed state after recreation.
        viewState.fragment?.takeUnless { restored }?.also { fragment ->
            supportFragmentManager.beginTransaction()
                    .replace(
                            R.id.flLoginFragmentContent,
                            fragment,
                            viewState.fragmentName
                    )
                    .apply {
                        // The phone login screen is the first one, so it is not put on the back stack
                        if (fragment !is LoginWithPhoneFragment) {
                            addToBackStack(null)
                        }
                    }
                    .commit()
        }
        restored = false
    }

    /**
     * Both the button and any dismissal set RESULT_OK and finish, so the caller sees success
     * either way.
     */
    private fun showSetupCompleteDialog() {
        val dialog = AlertDialog.Builder(this).create()
        dialog.setTitle("Setup Complete")
        dialog.setMessage("You can now save your active listings")

        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Back to Dashboard") { dialogInterface, _ ->
            dialogInterface.dismiss()
            setResult(Activity.RESULT_OK)
            finish()
        }

        // This also covers back press and touches outside the dialog, so leaving the dialog by any
        // route finishes with RESULT_OK.
        dialog.setOnDismissListener {
            dialog.dismiss()
            setResult(Activity.RESULT_OK)
            finish()
        }

        dialog.show()
    }
}
