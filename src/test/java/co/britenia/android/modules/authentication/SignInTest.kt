/*
 * Drives LoginActivity under Robolectric through phone-and-code sign-in, e-mail sign-in, the
 * country picker and the forgotten-password dialog, each against the backend replacement held by
 * the Backend rule. Every test starts from a freshly set-up activity and acts on whichever
 * fragment currently fills the content frame. The tests read the server's recorded requests and
 * issued codes to type a real code or to count calls. The helpers chain the steps: enter a number,
 * press Continue once it is enabled, wait for the code screen to settle, fill the six code boxes,
 * then press Setup Complete and check the saved user and the OK result.
 */
package co.britenia.android.modules.authentication

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.os.Looper
import android.support.design.widget.TextInputLayout
import android.support.v4.app.Fragment
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import co.britenia.android.AppTestSupport
import co.britenia.android.AppTestSupport.prefs
import co.britenia.android.AppTestSupport.waitUntil
import co.britenia.android.R
import co.britenia.android.modules.authentication.AuthSteps.savedUser
import co.britenia.android.modules.authentication.forgotpassword.ForgotPasswordFragment
import co.britenia.android.modules.authentication.loginwithcode.LoginWithCodeFragment
import co.britenia.android.modules.authentication.loginwithcode.viewmodel.LoginWithCodeViewModel
import co.britenia.android.modules.authentication.loginwithemail.LoginWithEmailFragment
import co.britenia.android.modules.authentication.loginwithemail.viewmodel.LoginWithEmailViewModel
import co.britenia.android.modules.authentication.loginwithphone.LoginWithPhoneFragment
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Sign-in from LoginActivity against the backend replacement (phone + code, e-mail, forgotten password). */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    /**
     * The rule owns the backend replacement for each test, and every request count and issued code
     * below is read from it.
     */
    @get:Rule
    val backend = AppTestSupport.Backend()
    /**
     * A getter, so each use reads the rule's current server rather than one captured before the
     * rule ran.
     */
    private val server get() = backend.server
    /**
     * Set in start before each test. recreationKeepsTheShownScreenAndBackStack replaces the
     * activity behind it, which is why login reads it again on every use.
     */
    private lateinit var controller: ActivityController<LoginActivity>
    private val login get() = controller.get()

    /**
     * The order matches the code's digits, so typeCode puts character i into box i. A code longer
     * than six characters would fail with an index error.
     */
    private val otpBoxes = listOf(R.id.etOtp1, R.id.etOtp2, R.id.etOtp3, R.id.etOtp4, R.id.etOtp5, R.id.etOtp6)

    /**
     * setup() takes the activity through create, start and resume, so the phone fragment's view
     * exists before any test touches it.
     */
    @Before
    fun start() {
        controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
    }

    /**
     * Clears the computation scheduler handler that resendAfterTheCountdownRequestsAnotherCode
     * installs, so later tests do not run on its virtual clock.
     */
    @After
    fun stop() {
        RxJavaPlugins.reset()
    }

    /**
     * The expected e-mail is that of the account registered for this number on the backend
     * replacement.
     */
    @Test
    fun phoneAndCodeSignInSavesTheUserAndReturnsOk() {
        continueWithPhone("9123 4567")

        // The number is looked up with the country prefix the screen adds in front of the typed
        // digits, without the space.
        waitForCodeRequest("+6591234567")
        typeCode(server.lastCode("+6591234567"))

        confirmSetupComplete()
        assertEquals("rachel.tan@example.com", savedUser()?.email)
    }

    /**
     * The short number is rejected on the device. The test then expects only the second,
     * well-formed number to reach check-phone, so the count is exactly one.
     */
    @Test
    fun invalidOrUnregisteredNumberKeepsContinueDisabled() {
        enterPhone("1234 56")
        // The clear button becoming fully opaque is the sign that the typed text was handled.
        waitUntil { view<View>(R.id.btnClearPhone).alpha == 1f }
        enterPhone("9000 0000")
        waitUntil { ShadowToast.getTextOfLatestToast() == "Phone Number doesn't exist" }
        assertFalse(view<TextView>(R.id.btnContinue).isEnabled)
        assertEquals(1, server.requests().count { it.contains("check-phone") })
    }

    /**
     * Shortening a number that was accepted must both disable Continue and hide the valid-number
     * tick, with its alpha back to 0.
     */
    @Test
    fun editingARegisteredNumberDisablesContinueAgain() {
        enterPhone("9123 4567")
        waitUntil { view<TextView>(R.id.btnContinue).isEnabled }
        enterPhone("9123 456")
        waitUntil { view<View>(R.id.btnClearPhone).alpha == 1f }
        assertFalse(view<TextView>(R.id.btnContinue).isEnabled)
        assertEquals(0f, view<View>(R.id.imgValidPhone).alpha)
    }

    /**
     * Returning to the phone screen from the e-mail screen must still send one check per entered
     * number, not one for each time the screen was shown.
     */
    @Test
    fun phoneScreenBackFromEmailChecksANumberOnce() {
        openEmailScreen()
        login.onBackPressed()
        // Waits for the view as well as the fragment, since view() dereferences it.
        waitUntil { screen() is LoginWithPhoneFragment && screen().view != null }
        enterPhone("9000 0000")
        waitUntil { ShadowToast.getTextOfLatestToast() == "Phone Number doesn't exist" }
        assertEquals(1, server.requests().count { it.contains("check-phone") })
    }

    /**
     * The e-mail fragment sits on the back stack above the phone screen, so one entry must survive
     * recreation. The new fragment must be a different instance from the one shown before.
     */
    @Test
    fun recreationKeepsTheShownScreenAndBackStack() {
        openEmailScreen()
        val shown = screen()
        controller.recreate()
        // Runs the main-thread work that recreation posted before the fragment manager is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, login.supportFragmentManager.backStackEntryCount)
        assertTrue(screen() is LoginWithEmailFragment && screen() !== shown)
    }

    /**
     * Filtering by part of a name must leave exactly one row. Picking it sets the shown calling
     * code and caches the chosen country in preferences.
     */
    @Test
    fun countryDialogFiltersByNameAndSetsTheCallingCode() {
        view<TextView>(R.id.tvCountryCode).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etCountryCode).setText("indo")
        val list = dialog.findViewById<ListView>(R.id.lvCountryCode)
        assertEquals(1, list.adapter.count)
        // The view argument is null because the click only needs the position to reach the list's
        // item listener.
        list.performItemClick(null, 0, 0)

        assertEquals("+62", view<TextView>(R.id.tvCountryCode).text.toString())
        val cached = prefs.getString("country_code", null)
        assertTrue(cached!!.contains("Indonesia"))
    }

    /**
     * Only the last digit is made wrong, so after the error a fix to the sixth box alone completes
     * the real code.
     */
    @Test
    fun wrongCodeShowsTheServersMessageAndAllowsAnotherTry() {
        continueWithPhone("9876 5432")
        waitForCodeRequest("+6598765432")
        val code = server.lastCode("+6598765432")
        // Adds one to the last digit and wraps past 9. For example, "482917" becomes "482918", and
        // a code ending in 9 ends in 0 instead.
        val wrong = code.dropLast(1) + ((code.last() - '0' + 1) % 10)

        typeCode(wrong)
        waitUntil { ShadowToast.getTextOfLatestToast() == "The code you entered is incorrect." }
        assertEquals(1f, view<TextView>(R.id.tvOtpError).alpha)
        assertEquals("The code you entered is incorrect.", view<TextView>(R.id.tvOtpError).text.toString())

        // Replacing the sixth box makes the full entered code match again without retyping the
        // other five boxes.
        view<EditText>(R.id.etOtp6).setText(code.last().toString())
        confirmSetupComplete()
        assertEquals("marcus.lim@example.com", savedUser()?.email)
    }

    /**
     * The countdown before resend runs on the computation scheduler. Swapping in a TestScheduler
     * lets the test move it forward without real waiting.
     */
    @Test
    fun resendAfterTheCountdownRequestsAnotherCode() {
        val clock = TestScheduler()
        // The handler is installed only after Continue is enabled and before it is pressed, so the
        // countdown started by the code screen uses the virtual clock.
        continueWithPhone("9123 4567") { RxJavaPlugins.setComputationSchedulerHandler { clock } }
        waitForCodeRequest("+6591234567")

        // The countdown starts once the code request's reply reaches the screen.
        waitUntil { clock.advanceTimeBy(60, TimeUnit.SECONDS); view<View>(R.id.btnResendCode).alpha == 1f }
        // The previous wait moves the clock 60 virtual seconds on each check until the resend
        // button is fully shown.
        view<TextView>(R.id.btnResendCode).performClick()
        // Done once a second verify-phone request is recorded and the spinner is hidden again. The
        // next lastCode then returns the newer code.
        waitUntil { server.requests().count { it.contains("verify-phone") } == 2 && view<View>(R.id.pbOtpChecking).alpha == 0f }
        typeCode(server.lastCode("+6591234567"))
        confirmSetupComplete()
    }

    @Test
    fun failedCodeRequestEndsLoading() {
        // Shutting the server down just before Continue makes the code request fail. The code
        // screen must show its error and leave the loading state.
        continueWithPhone("9123 4567") { server.shutdown() }
        waitUntil { screen() is LoginWithCodeFragment && view<TextView>(R.id.tvOtpError).alpha == 1f }
        val codeViewModel = ViewModelProviders.of(screen()).get(LoginWithCodeViewModel::class.java)
        assertFalse(codeViewModel.state.value!!.isLoading)
    }

    /**
     * The entered e-mail carries a trailing space, so the sign-in must still match the account.
     * The saved id confirms which account signed in.
     */
    @Test
    fun emailSignInSavesTheUserAndReturnsOk() {
        openEmailScreen()
        // With the trailing space that keyboard autocomplete adds.
        signInWithEmail("marcus.lim@example.com ", "Harbour88!")

        confirmSetupComplete()
        assertEquals("31002", savedUser()?.id)
    }

    /**
     * The login button enables even for an address like "…@", so the check happens on press. It
     * must show the field error and send no signin request.
     */
    @Test
    fun emailInputIsCheckedAndAWrongPasswordToastsTheServersMessage() {
        openEmailScreen()
        signInWithEmail("rachel.tan@", "Sunrise#2024")
        assertEquals(login.getString(R.string.error_invalid_email),
                view<TextInputLayout>(R.id.tiLLoginEmail).let { waitUntil { it.error != null }; it.error.toString() })
        assertFalse(server.requests().any { it.contains("signin") })

        // A phone number in the e-mail field with a wrong password reaches the server. Its message
        // is toasted, no user is saved and loading ends.
        signInWithEmail("91234567", "Sunrise#2025")
        waitUntil { ShadowToast.getTextOfLatestToast() == "The e-mail, phone number or password is incorrect." }
        assertEquals(null, savedUser())
        assertFalse(ViewModelProviders.of(screen()).get(LoginWithEmailViewModel::class.java).state.value!!.isLoading)
    }

    /**
     * The continue button follows the address format as it is typed. An unknown address gets the
     * not-found message. A known one gets the sent message, the button changes to go-to-email, and
     * only that address is recorded as a reset.
     */
    @Test
    fun forgottenPasswordSendsTheLinkOnlyForAKnownEmail() {
        openEmailScreen()
        view<TextView>(R.id.tvForgotPassword).performClick()
        // The dialog is shown in the e-mail fragment's child fragment manager under the
        // "forgot_password" tag, so the test looks for it there.
        waitUntil { screen().childFragmentManager.findFragmentByTag("forgot_password") != null }
        val dialog = screen().childFragmentManager.findFragmentByTag("forgot_password") as ForgotPasswordFragment
        val email = dialog.view!!.findViewById<EditText>(R.id.etForgotPasswordEmail)
        val button = dialog.view!!.findViewById<TextView>(R.id.btnForgotPasswordContinue)
        val message = dialog.view!!.findViewById<TextView>(R.id.tvForgotPasswordSuccess)

        email.setText("nobody@example.com")
        waitUntil { button.isEnabled }
        email.setText("nobody@example")
        waitUntil { !button.isEnabled }
        email.setText("nobody@example.com")
        waitUntil { button.isEnabled }
        button.performClick()
        waitUntil { message.text.startsWith("We were unable to find that e-mail address.") }

        email.setText("priya.nair@example.com")
        button.performClick()
        waitUntil { message.text == "Reset link sent to priya.nair@example.com" }
        assertEquals(login.getString(R.string.action_go_to_email), button.text.toString())
        assertEquals(listOf("priya.nair@example.com"), server.resetEmails())

        // Leaving with the dialog open: its dismissal arrives once the fragment is detached.
        controller.pause().stop().destroy()
        // Lets the posted dismissal run after destroy. The test passes only if handling it on a
        // detached fragment throws nothing.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The fragment in the login content frame. The !! makes a test fail at once if the frame is
     * empty.
     */
    private fun screen(): Fragment = login.supportFragmentManager.findFragmentById(R.id.flLoginFragmentContent)!!

    /**
     * Looks only inside the current fragment's view, so ids from a replaced screen are not found.
     */
    private fun <T : View> view(id: Int): T = screen().view!!.findViewById(id)

    private fun enterPhone(number: String) = view<EditText>(R.id.etPhone).setText(number)

    /** Enters a registered number and presses Continue once it is enabled, after [beforeContinue]. */
    private fun continueWithPhone(number: String, beforeContinue: () -> Unit = {}) {
        enterPhone(number)
        waitUntil { view<TextView>(R.id.btnContinue).isEnabled }
        beforeContinue()
        view<TextView>(R.id.btnContinue).performClick()
    }

    /**
     * All three conditions are needed. The code screen is shown, the server has issued a code for
     * this number, and the checking spinner is hidden so typing is accepted.
     */
    private fun waitForCodeRequest(phone: String) = waitUntil {
        screen() is LoginWithCodeFragment && server.lastCode(phone) != null && view<View>(R.id.pbOtpChecking).alpha == 0f
    }

    /**
     * Sets one character per box in order. Each box takes one digit.
     */
    private fun typeCode(code: String) = code.forEachIndexed { i, c -> view<EditText>(otpBoxes[i]).setText(c.toString()) }

    private fun openEmailScreen() {
        view<TextView>(R.id.btnLoginWithEmail).performClick()
        waitUntil { screen() is LoginWithEmailFragment }
    }

    /**
     * Waits for the login button before pressing it, since it stays disabled until the screen has
     * handled both fields.
     */
    private fun signInWithEmail(email: String, password: String) {
        view<EditText>(R.id.etLoginEmail).setText(email)
        view<EditText>(R.id.etLoginPassword).setText(password)
        waitUntil { view<TextView>(R.id.buttonActionLogin).isEnabled }
        view<TextView>(R.id.buttonActionLogin).performClick()
    }

    /** Presses the host's "Setup Complete" button once the user is saved, and checks the result. */
    private fun confirmSetupComplete() {
        waitUntil { savedUser() != null }
        AuthSteps.pressSetupComplete()
        // Pressing Setup Complete must finish the activity with RESULT_OK for its caller.
        waitUntil { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
    }
}
