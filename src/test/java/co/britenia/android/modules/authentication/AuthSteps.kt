/*
 * Shared UI steps for the authentication tests. They drive real activities under Robolectric
 * against the backend replacement, so the test's Backend rule must already be running. Each step
 * clicks or types, then waits on the main looper for the screen's reaction. Database reads go
 * through onIo, because Room refuses the test thread.
 */
package co.britenia.android.modules.authentication

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.widget.EditText
import android.widget.TextView
import co.britenia.android.AppTestSupport.app
import co.britenia.android.AppTestSupport.onIo
import co.britenia.android.AppTestSupport.waitUntil
import co.britenia.android.R
import co.britenia.android.data.authentication.db.UserLocalDataSource
import co.britenia.android.data.authentication.db.UsersDatabase
import co.britenia.android.data.mapper.UserEntityDataMapper
import co.britenia.android.data.mapper.UserDataEntityMapper
import co.britenia.android.data.models.UserData
import co.britenia.android.modules.authentication.loginwithemail.LoginWithEmailFragment
import co.britenia.android.modules.sources.ui.ManageSourcesActivity
import co.britenia.user.entity.UserEntity
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** Steps the sign-in, portal, watermark, sources and listings tests take before their own checks. */
object AuthSteps {

    /** Signs an agent in through LoginActivity's e-mail screen and closes its "Setup Complete" dialog. */
    fun signInByEmail(email: String, password: String) {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // A lambda rather than a value, because the fragment, and with it the view, changes after
        // the first click.
        val content = { login.supportFragmentManager.findFragmentById(R.id.flLoginFragmentContent)!!.view!! }
        content().findViewById<TextView>(R.id.btnLoginWithEmail).performClick()
        waitUntil { login.supportFragmentManager.findFragmentById(R.id.flLoginFragmentContent) is LoginWithEmailFragment }
        content().findViewById<EditText>(R.id.etLoginEmail).setText(email)
        content().findViewById<EditText>(R.id.etLoginPassword).setText(password)
        // Clicking a disabled button does nothing, so the step waits until the screen enables it.
        waitUntil { content().findViewById<TextView>(R.id.buttonActionLogin).isEnabled }
        content().findViewById<TextView>(R.id.buttonActionLogin).performClick()
        pressSetupComplete()
        // Both must hold: the screen has closed and the user row is saved.
        waitUntil { login.isFinishing && savedUser() != null }
    }

    /** Opens the dashboard, which loads the portal paths into the paths table. */
    fun openDashboard(): ManageSourcesActivity {
        val dashboard = Robolectric.buildActivity(ManageSourcesActivity::class.java).setup().get()
        // Polled on an io thread until pgLogin is found, meaning the dashboard's path load has
        // reached the database.
        waitUntil { onIo { UsersDatabase.getInstance(app).pathDao().findPath("pgLogin") } != null }
        return dashboard
    }

    /** Presses "Back to Dashboard" on the showing "Setup Complete" dialog (the dashboard may show dialogs of its own). */
    fun pressSetupComplete() {
        val setupComplete = {
            ShadowDialog.getShownDialogs().lastOrNull {
                // Matched by title and showing state; lastOrNull takes the most recently shown
                // match.
                it is AlertDialog && it.isShowing && it.findViewById<TextView>(R.id.alertTitle)?.text == "Setup Complete"
            } as AlertDialog?
        }
        waitUntil { setupComplete() != null }
        setupComplete()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** The stored user: the first row of the users table, the one UserLocalDataSource.loadUser reads. */
    fun savedUser(): UserData? = onIo { UsersDatabase.getInstance(app).userDao().getUsers() }.firstOrNull()

    /** Stores agent [id] as the sign-in screens do. */
    fun saveAgent(id: String) = onIo {
        // Only the id and name are set; the other fields keep their defaults.
        UserLocalDataSource(UsersDatabase.getInstance(app), UserEntityDataMapper(), UserDataEntityMapper())
                .saveUser(UserEntity(id, name = "Agent $id"))
    }
}
