/*
 * Shows the final login step: tapping the login button opens a "Setup Complete" dialog, and
 * closing that dialog in any way returns RESULT_OK to the caller and finishes the activity.
 */
package co.britenia.android.modules.authentication.soreal

import android.app.Activity
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.widget.TextView
import co.britenia.android.R
import co.britenia.android.ViewIds
import co.britenia.android.common.ui.BaseActivity

class LoginSoRealActivity : BaseActivity() {

    override val layoutResId = R.layout.activity_login_so_real

    override val showToolbar = true

    override val showBackButton = true

    override val screenTitle = "Login"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(ViewIds.buttonActionSoRealLogin).setOnClickListener {
            showSetupCompleteDialog()
        }
    }

    /**
     * Both the positive button and the dismiss listener set RESULT_OK and finish. Closing the
     * dialog without the button, such as with a back press, still reports success.
     */
    private fun showSetupCompleteDialog() {
        val dialog = AlertDialog.Builder(this).create()
        dialog.setTitle("Setup Complete")
        dialog.setMessage("You can now save your active listings")
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Back to Dashboard", { di, _ ->
            di.dismiss()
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
}
