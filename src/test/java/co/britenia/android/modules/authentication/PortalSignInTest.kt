/*
 * Drives LoginSourceActivity for signed-in agents against the backend replacement, whose replies
 * decide which passwords are accepted. The first test saves a remembered account, then checks that
 * the next visit fills in the email, decrypted password and checkbox and signs in from them. The
 * second checks the local length check, the toast for a rejected password, and that an
 * unremembered account is stored with an empty password. LoginSoRealActivity is checked for its
 * Setup Complete dialog and an OK result.
 */
package co.britenia.android.modules.authentication

import android.app.Activity
import android.content.Intent
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import co.britenia.android.AppTestSupport
import co.britenia.android.AppTestSupport.app
import co.britenia.android.AppTestSupport.prefs
import co.britenia.android.AppTestSupport.waitUntil
import co.britenia.android.R
import co.britenia.android.common.utils.PasswordCipher
import co.britenia.android.modules.authentication.AuthSteps.savedUser
import co.britenia.android.modules.authentication.loginsource.LoginSourceActivity
import co.britenia.android.modules.authentication.soreal.LoginSoRealActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Portal sign-in (LoginSourceActivity) after the agent's nn sign-in, and LoginSoRealActivity. */
@RunWith(RobolectricTestRunner::class)
class PortalSignInTest {

    @get:Rule
    val backend = AppTestSupport.Backend()
    /**
     * A getter, because the rule sets server only when the test starts.
     */
    private val server get() = backend.server

    @Test
    fun portalSignInStoresTheRememberedAccountAndFillsItInNextTime() {
        AuthSteps.signInByEmail("rachel.tan@example.com", "Sunrise#2024")
        AuthSteps.openDashboard()

        val first = openPortalSignIn(firstTimeSetup = true)
        // Ticking the save-password box is what makes the account remembered; the second test
        // leaves it unticked.
        first.findViewById<CheckBox>(R.id.cbSourceLoginSavePassword).performClick()
        signIn(first, "rachel.tan@portal.example", "pg-Rachel-1")
        AuthSteps.pressSetupComplete()
        // Waits for the screen to finish and for the portal account to be written to the user row.
        waitUntil { first.isFinishing && savedUser()?.sourceUserInfo != null }
        assertEquals(Activity.RESULT_OK, shadowOf(first).resultCode)

        val portalUser = savedUser()!!.sourceUserInfo!!
        // The portal user id comes from the backend replacement's reply for this account.
        assertEquals("880101", portalUser.sourceUserId)
        // The password is stored encrypted and must decrypt to what was typed.
        assertEquals("pg-Rachel-1", PasswordCipher().decrypt(portalUser.sourcePwd!!))
        assertTrue(prefs.getBoolean("is_remember_me", false))

        val next = openPortalSignIn(firstTimeSetup = false)
        // The fields are filled asynchronously, so the test waits for the password before reading
        // the others.
        waitUntil { next.findViewById<EditText>(R.id.etSourceLoginPassword).text.toString() == "pg-Rachel-1" }
        assertEquals("rachel.tan@portal.example", next.findViewById<EditText>(R.id.etSourceLoginEmail).text.toString())
        assertTrue(next.findViewById<CheckBox>(R.id.cbSourceLoginSavePassword).isChecked)
        // No typing here: the sign-in uses the filled-in values.
        next.findViewById<TextView>(R.id.buttonActionSourceLogin).performClick()
        waitUntil { next.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(next).resultCode)
    }

    @Test
    fun wrongPasswordToastsAndAnUnrememberedSignInKeepsNoPassword() {
        AuthSteps.signInByEmail("marcus.lim@example.com", "Harbour88!")
        AuthSteps.openDashboard()
        val screen = openPortalSignIn(firstTimeSetup = false)

        // Three characters fail the screen's own length check, so the error shows and no OAuth
        // request reaches the server.
        signIn(screen, "marcus.lim@portal.example", "abc")
        assertEquals("This password is too short",
                screen.findViewById<android.support.design.widget.TextInputLayout>(R.id.tiLSourceLoginPassword).error.toString())
        assertFalse(server.requests().any { it.contains("oauth") })

        signIn(screen, "marcus.lim@portal.example", "pg-Marcus-3")
        // A rejected password shows a toast and clears the field error; the user row keeps no
        // portal account.
        waitUntil { ShadowToast.getTextOfLatestToast() == "An error occurred.\nPlease make sure your password is correct." }
        assertEquals(null, screen.findViewById<android.support.design.widget.TextInputLayout>(R.id.tiLSourceLoginPassword).error)
        assertEquals(null, savedUser()!!.sourceUserInfo)

        signIn(screen, "marcus.lim@portal.example", "pg-Marcus-2")
        waitUntil { screen.isFinishing && savedUser()?.sourceUserInfo != null }
        assertEquals("880102", savedUser()!!.sourceUserInfo!!.sourceUserId)
        // Without the save-password box, the account is stored with an encrypted empty password
        // and remember-me is off.
        assertEquals("", PasswordCipher().decrypt(savedUser()!!.sourceUserInfo!!.sourcePwd!!))
        assertFalse(prefs.getBoolean("is_remember_me", true))
    }

    @Test
    fun soRealSignInShowsSetupCompleteAndReturnsOk() {
        // No typing is needed; the click alone leads to the dialog.
        val screen = Robolectric.buildActivity(LoginSoRealActivity::class.java).setup().get()
        screen.findViewById<TextView>(R.id.buttonActionSoRealLogin).performClick()
        AuthSteps.pressSetupComplete()
        waitUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    /**
     * The extras give the screen's mode and the signed-in agent's id, so savedUser must already
     * hold a user.
     */
    private fun openPortalSignIn(firstTimeSetup: Boolean): LoginSourceActivity {
        val intent = Intent(app, LoginSourceActivity::class.java)
                .putExtra("first_time_setup", firstTimeSetup)
                .putExtra("nn_user_id", savedUser()!!.id)
        return Robolectric.buildActivity(LoginSourceActivity::class.java, intent).setup().get()
    }

    private fun signIn(screen: LoginSourceActivity, email: String, password: String) {
        screen.findViewById<EditText>(R.id.etSourceLoginEmail).setText(email)
        screen.findViewById<EditText>(R.id.etSourceLoginPassword).setText(password)
        // Waits for the screen to enable the button after the new text, since a click on a
        // disabled button does nothing.
        waitUntil { screen.findViewById<TextView>(R.id.buttonActionSourceLogin).isEnabled }
        screen.findViewById<TextView>(R.id.buttonActionSourceLogin).performClick()
    }
}
