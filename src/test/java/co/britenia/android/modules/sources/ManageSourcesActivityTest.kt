/*
 * Exercises ManageSourcesActivity end to end under Robolectric. A backend replacement comes from
 * the Backend rule, and app state is seeded through PreferencesManager and the auth helpers before
 * the screen opens. open() starts the activity and waits until the sources list has laid out four
 * rows; rows, row, label and status then read those rows back through their text views. Most tests
 * tap a row by its label and inspect the activity it starts, the dialogs shown, the per-source
 * status stored in user prefs and what the server recorded. The version tests restart the server
 * with an edited seed before opening the screen, and background work is always awaited by polling
 * a condition.
 */
package co.britenia.android.modules.sources

import android.app.Activity
import android.app.Dialog
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import co.britenia.android.AppTestSupport
import co.britenia.android.AppTestSupport.app
import co.britenia.android.AppTestSupport.onIo
import co.britenia.android.BriteNiaApp
import co.britenia.android.R
import co.britenia.android.common.network.PreferencesManager
import co.britenia.android.common.network.SharedPrefsCookiePersistor
import co.britenia.android.data.authentication.db.UsersDatabase
import co.britenia.android.data.paths.PathLocalDataSource
import co.britenia.android.data.sources.factory.PathDataMapper
import co.britenia.android.data.sources.factory.PathMapper
import co.britenia.android.modules.authentication.AuthSteps.saveAgent
import co.britenia.android.modules.authentication.AuthSteps.savedUser
import co.britenia.android.modules.authentication.LoginActivity
import co.britenia.android.modules.authentication.loginsource.LoginSourceActivity
import co.britenia.android.modules.listings.ui.dashboard.MyListingsActivity
import co.britenia.android.modules.sources.ui.ManageSourcesActivity
import co.britenia.android.modules.sources.ui.ManageSourcesViewModel
import co.britenia.stub.BackendServer
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** The manage-sources screen against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class ManageSourcesActivityTest {

    @get:Rule
    val backend = AppTestSupport.Backend()
    private val server get() = backend.server
    /**
     * Both are getters: server follows the rule's field, which restartWithVersions replaces, and
     * prefs wraps the app afresh on each read.
     */
    private val prefs get() = PreferencesManager(app)

    @Test
    fun openLoadsPathsVersionUserAndSourcesWithTheirStatus() {
        saveAgent("31001")
        // A stored key with no matching built-in source still appears, as the fourth row, Portal
        // X, showing coming soon.
        prefs.setUserString("portal_x", "coming_soon")

        val activity = open()
        // The saved agent's id appearing under user_id marks the user load as finished.
        AppTestSupport.waitUntil { prefs.getUserString("user_id") == "31001" }

        // onIo runs the blocking database read off the main thread. The stored pgLogin path must
        // point at the server's portal URL followed by oauth/token.
        val login = onIo { PathLocalDataSource(UsersDatabase.getInstance(app), PathDataMapper(), PathMapper()).getPath("pgLogin").blockingFirst() }
        assertEquals(server.portalUrl() + "oauth/token", login.value.url)
        assertTrue(server.requests().any { it.startsWith("GET /api/v1/version?") && it.contains("client_version=1.6.6") })
        // Row order and status text are fixed: sources that need activation read "Tap to
        // activate", and coming_soon sources read "coming soon".
        assertEquals(listOf("99.co" to "Tap to activate", "PG" to "Tap to activate", "SoReal" to "coming soon",
                "Portal X" to "coming soon"), rows(activity).map { it.label() to it.status() })
        // Opening the screen stores required_activated for the first row's source, even though
        // nothing was seeded for it.
        assertEquals("required_activated", prefs.getUserString("99co"))
        val watermark = activity.findViewById<android.widget.CheckBox>(R.id.cbManageListingWaterMark)
        assertEquals("Add my watermark to listing photos", watermark.text.toString())
        assertTrue(watermark.isChecked)
    }

    @Test
    fun activatedPgFallsBackToActivationWithoutRememberMe() {
        prefs.setUserString("pg", "activated")
        // With rememberMe off, a stored activated status for pg is not kept: the row shows the
        // activation prompt and the stored value is reset to required_activated.
        BriteNiaApp.rememberMe = false

        val activity = open()

        assertEquals("Tap to activate", row(activity, "PG").status())
        assertEquals("required_activated", prefs.getUserString("pg"))
    }

    @Test
    fun permissionTogglesAreSentAndAPortalNeedsTheDisclaimerFirst() {
        saveAgent("31001")
        prefs.setUserString("99co", "activated")
        prefs.setPermanentBoolean("have_tried_activate_pg", true)
        val activity = open()
        val disclaimer = activity.findViewById<android.widget.CheckBox>(R.id.cbDisclaimer)
        // Waits until both the user has loaded and the disclaimer shows unchecked, so the tap
        // below meets the unaccepted state.
        AppTestSupport.waitUntil { prefs.getUserString("user_id") != null && !disclaimer.isChecked }

        // A portal tap before the disclaimer is accepted only reveals the error text; no activity
        // is started.
        row(activity, "PG").performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvDisclaimerError).visibility)
        assertNull(shadowOf(activity).nextStartedActivity)

        disclaimer.performClick()
        activity.findViewById<View>(R.id.cbManageListingWaterMark).performClick()
        // Both toggles reach the server as one permissions map. The watermark starts checked, so
        // the single click sends false, and accepting the disclaimer hides the error.
        AppTestSupport.waitUntil { server.permissions() == mapOf("watermark" to false, "disclaimer" to true) }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvDisclaimerError).visibility)
    }

    @Test
    fun nnWithoutSavedUserSignsInThenIsActivated() {
        val activity = open()
        // With no saved user, tapping the nn row starts LoginActivity for a result instead of
        // activating at once.
        row(activity, "99.co").performClick()

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, started.intent.component!!.className)
        shadowOf(Looper.getMainLooper()).idle()
        saveAgent("31002") // what LoginActivity does before it returns RESULT_OK
        // The user is stored before the result arrives, so after RESULT_OK both the server and the
        // local status must turn activated and user_id must switch to 31002.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent())

        AppTestSupport.waitUntil { server.sourceStatuses()["99co"] == "activated" && prefs.getUserString("99co") == "activated" }
        AppTestSupport.waitUntil { prefs.getUserString("user_id") == "31002" }
    }

    @Test
    fun installedNnAppSignsInAndItsCookiesAndUserAreSaved() {
        val activity = tapNnWithItsAppInstalled()

        val started = shadowOf(activity).nextStartedActivityForResult
        // With the nn app installed, the tap starts that app's sign-in deep link with request code
        // 100 instead of LoginActivity.
        assertEquals(app.getString(R.string.nn_app_login_deeplink), started.intent.action)
        assertEquals(100, started.requestCode)
        val cookie = """{"name":"nn_session","path":"/","domain":"www.99.co","expires":4102444800000,"value":"s-31001"}"""
        val user = """{"id":"31001","name":"Rachel Tan","email":"rachel.tan@example.com","phone":"+6591234567",
            "watermark_text":"Rachel Tan R012345B","agent_id":"A-5501","agent_agency_name":"Harbourfront Realty",
            "agent_agency_logo_photo_url":null,"agent_is_premium":true}"""
        // The result carries each cookie as a JSON string in a list extra, and the user as one
        // JSON string.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                Intent().putStringArrayListExtra("cookies", arrayListOf(cookie)).putExtra("user", user))

        AppTestSupport.waitUntil { server.sourceStatuses()["99co"] == "activated" }
        val saved = savedUser()!!
        // The JSON null for the agency logo URL comes back as an empty string on the saved agent.
        assertEquals(listOf("31001", "Rachel Tan", "+6591234567", "Harbourfront Realty", "", true),
                listOf(saved.id, saved.name, saved.phone, saved.agent!!.agencyName, saved.agent!!.agencyLogoPhotoUrl, saved.agent!!.isPremium))
        // The session cookie is persisted under CookiePersistence and must be the only one stored.
        val stored = SharedPrefsCookiePersistor(app, "CookiePersistence").loadCookies().single()
        assertEquals("nn_session=s-31001", "${stored.name()}=${stored.value()}")
    }

    @Test
    fun aUserThatIsNotJsonIsDroppedAfterTheNnAppSignIn() {
        val activity = tapNnWithItsAppInstalled()

        val started = shadowOf(activity).nextStartedActivityForResult
        // An empty user string is not valid JSON, so nothing is saved, and the empty cookie list
        // adds none.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                Intent().putStringArrayListExtra("cookies", arrayListOf()).putExtra("user", ""))
        assertNull(savedUser())
    }

    @Test
    fun aFailedSourcesLoadEndsTheLoading() {
        // Stopping the server before opening makes the sources request fail. The test waits for
        // the resulting dialog, then checks that the view model's state has left loading.
        server.shutdown()
        val activity = Robolectric.buildActivity(ManageSourcesActivity::class.java).setup().get()
        AppTestSupport.waitUntil { ShadowDialog.getLatestDialog() != null }

        assertFalse(ViewModelProviders.of(activity)[ManageSourcesViewModel::class.java].getState().value!!.isLoading)
    }

    @Test
    fun rowTapsFollowTheStatus() {
        prefs.setUserString("portal_x", "activated")
        prefs.setUserString("so_real", "required_activated")
        val activity = open()

        // pg has no stored status, so its row opens the portal sign-in for a result, flagged as
        // first-time setup.
        row(activity, "PG").performClick()
        val pg = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LoginSourceActivity::class.java.name, pg.intent.component!!.className)
        assertTrue(pg.intent.getBooleanExtra("first_time_setup", false))

        // An activated source opens its listings, with the source key passed as source_id.
        row(activity, "Portal X").performClick()
        val listings = shadowOf(activity).nextStartedActivity
        assertEquals(MyListingsActivity::class.java.name, listings.component!!.className)
        assertEquals("portal_x", listings.getStringExtra("source_id"))

        row(activity, "SoReal").performClick()
        // so_real stored as required_activated still gets the coming-soon dialog, and its stored
        // status is set back to coming_soon.
        assertEquals("Service coming soon", title(ShadowDialog.getLatestDialog()))
        assertEquals("coming_soon", prefs.getUserString("so_real"))
    }

    @Test
    fun newerVersionOffersTheUpdateOnce() {
        val activity = open()
        // The default seed offers a version newer than the app's, so an update dialog appears on
        // open.
        AppTestSupport.waitUntil { updateDialogs().isNotEmpty() }

        (updateDialogs().single() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        row(activity, "Portal X").performClick() // a later state change
        AppTestSupport.waitUntil { prefs.getUserString("portal_x") == "coming_soon" }

        assertFalse(activity.isFinishing)
        // The later state update must not bring the dialog back: exactly one was ever shown, and
        // declining leaves the screen open.
        assertEquals(1, updateDialogs().size)
    }

    @Test
    fun forcedUpdateLeavesTheScreen() {
        // A minimum equal to the latest version, and above the app's 1.6.6, makes the update
        // mandatory.
        restartWithVersions(latest = "1.7.0", minimum = "1.7.0")
        val activity = open()
        AppTestSupport.waitUntil { updateDialogs().isNotEmpty() }

        (updateDialogs().single() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Accepting opens the store page for this package and finishes the screen.
        assertEquals("market://details?id=${app.packageName}", shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun sameVersionShowsNoUpdate() {
        // latest equals the app's version and minimum is below it, so nothing is offered.
        restartWithVersions(latest = "1.6.6", minimum = "1.6.0")
        open()
        AppTestSupport.waitUntil { server.requests().any { it.startsWith("GET /api/v1/version?") } }
        // Once the version request has been seen, 300 ms of main-looper time is run so that a
        // dialog posted late would be shown before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

        assertTrue(updateDialogs().isEmpty())
    }

    private fun open(): ManageSourcesActivity {
        val activity = Robolectric.buildActivity(ManageSourcesActivity::class.java).setup().get()
        // Four rows means the sources have loaded; every test relies on this before it taps or
        // reads a row.
        AppTestSupport.waitUntil { rows(activity).size == 4 }
        return activity
    }

    /** The nn app installed, the dashboard opened and its 99.co row tapped. */
    private fun tapNnWithItsAppInstalled(): ManageSourcesActivity {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = app.getString(R.string.nn_app_id) })
        val activity = open()
        row(activity, "99.co").performClick()
        return activity
    }

    /** The laid-out rows of the sources list. */
    private fun rows(activity: Activity): List<View> {
        // Each read first advances the main looper 20 ms so pending adapter updates get laid out.
        // Only attached child views are returned, so a row scrolled off screen would be missing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        val list = activity.findViewById<RecyclerView>(R.id.rvManageListingSources)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * single throws when no row, or more than one row, carries the label.
     */
    private fun row(activity: Activity, label: String) = rows(activity).single { it.label() == label }

    private fun View.label() = findViewById<TextView>(R.id.tvListingSourceLabel).text.toString()

    private fun View.status() = findViewById<TextView>(R.id.tvListingSourceStatus).text.toString()

    /**
     * Looks up appcompat's alertTitle view; dialogs without one yield null, so they never match a
     * title.
     */
    private fun title(dialog: Dialog) =
            dialog.findViewById<TextView>(android.support.v7.appcompat.R.id.alertTitle)?.text?.toString()

    private fun updateDialogs() = ShadowDialog.getShownDialogs().filter { title(it) == "Update available" }

    /** A backend replacement whose seed offers [latest] and forces an update below [minimum]. */
    private fun restartWithVersions(latest: String, minimum: String) {
        // The running server is stopped before a replacement starts from an edited copy of the
        // default seed.
        server.shutdown()
        val seed = JsonParser.parseString(BackendServer.defaultSeed().readText()).asJsonObject
        seed.getAsJsonObject("appVersion").addProperty("latest", latest)
        seed.getAsJsonObject("appVersion").addProperty("minimum", minimum)
        // The edited seed goes to a temporary file that is removed when the JVM exits.
        val file = File.createTempFile("seed", ".json").apply { writeText(seed.toString()); deleteOnExit() }
        // The property is set only around startBackend and cleared in finally, so servers started
        // later read the default seed even if this start throws.
        System.setProperty("britenia.stub.seed", file.path)
        try {
            backend.server = AppTestSupport.startBackend()
        } finally {
            System.clearProperty("britenia.stub.seed")
        }
    }
}
