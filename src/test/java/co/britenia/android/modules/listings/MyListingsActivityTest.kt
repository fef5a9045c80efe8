/*
 * Tests MyListingsActivity from the app's start against the backend replacement. Each open helper
 * stores an agent, signs in to the portal on LoginSourceActivity, then opens the listings screen
 * for a source id. A single action button steps the screen from listing selection to saved
 * listings (proceed) to posting to portals. Each step changes its rows, title and button text, and
 * back presses unwind them. The tests drive rows through a helper that lays the RecyclerView out
 * so holders exist. They check server records of pages fetched, listings saved and posted, portal
 * activation and deregistration, plus the edit screen's result.
 */
package co.britenia.android.modules.listings

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import co.britenia.android.AppTestSupport
import co.britenia.android.AppTestSupport.app
import co.britenia.android.AppTestSupport.prefs
import co.britenia.android.AppTestSupport.waitUntil
import co.britenia.android.R
import co.britenia.android.common.network.SharedPrefsCookiePersistor
import co.britenia.android.common.ui.TooltipView
import co.britenia.android.modules.authentication.AuthSteps
import co.britenia.android.modules.authentication.AuthSteps.savedUser
import co.britenia.android.modules.authentication.loginsource.LoginSourceActivity
import co.britenia.android.modules.home.activity.IntroActivity
import co.britenia.android.modules.listings.ui.CreateListingActivity
import co.britenia.android.modules.listings.ui.dashboard.MyListingsActivity
import co.britenia.android.modules.listings.ui.edit.EditListingActivity
import okhttp3.Cookie
import okhttp3.HttpUrl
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The listings tests, each from the app's start against the backend replacement: the agent is
 * stored, the sources screen loads the paths, the portal sign-in runs, then MyListingsActivity
 * opens as the sources screen opens it.
 */
@RunWith(RobolectricTestRunner::class)
class MyListingsActivityTest {

    /**
     * The backend replacement for each test. It records portal page fetches, saved and posted
     * listings, source statuses and deregistrations.
     */
    @get:Rule
    val backend = AppTestSupport.Backend()
    private val server get() = backend.server

    @Test
    fun myListingsShowsEveryPageOfThePortalAgentsListings() {
        val screen = open("31001", "rachel.tan@portal.example", "pg-Rachel-1")

        // 22 adapter items against a header count of 21 means one header row plus 21 listing rows.
        // They were collected over the three recorded page requests.
        assertEquals(22, screen.list().adapter!!.itemCount)
        assertEquals(3, server.requests().count { it.contains("/portal/agent/listings") })
        // Every listing starts selected, so the header offers to deselect all of them.
        assertEquals("Deselect all (21)", row(screen, 0).findViewById<TextView>(R.id.tvMyListingHeaderRowTitle).text.toString())
        assertEquals(View.VISIBLE, row(screen, 1).findViewById<View>(R.id.cbMyListingRow).visibility)
        assertEquals(screen.getString(R.string.my_listings), screen.supportActionBar!!.title)
    }

    @Test
    fun anotherSourceShowsTheErrorView() {
        // A source id other than the portal's, with no sign-in. idleFor runs main-looper work
        // posted up to 4 s ahead, so delayed posts have run before the views are read.
        val screen = Robolectric.buildActivity(MyListingsActivity::class.java, sourceIntent("99co")).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000))

        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tvMyListingsError).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.buttonActionDownload).visibility)
    }

    @Test
    fun selectionFollowsRowsAndHeaderAndSavingNothingAsksForAListing() {
        val screen = open("31002", "marcus.lim@portal.example", "pg-Marcus-2")

        // Clicking the header deselects every listing. The header then offers to select all three,
        // and saving with none ticked shows a dialog.
        row(screen, 0).performClick()
        assertFalse(row(screen, 2).findViewById<CheckBox>(R.id.cbMyListingRow).isChecked)
        assertEquals("Select all (3)", row(screen, 0).findViewById<TextView>(R.id.tvMyListingHeaderRowTitle).text.toString())
        button(screen).performClick()
        assertEquals("Please select at least one listing.", dialogMessage())

        row(screen, 2).performClick()
        assertTrue(row(screen, 2).findViewById<CheckBox>(R.id.cbMyListingRow).isChecked)
        button(screen).performClick()
        waitUntil { button(screen).text == screen.getString(R.string.proceed) }
        // Only the single ticked listing was sent, filed by the server under the key shown.
        assertEquals(1, server.savedListings()["880102"]!!.size)
    }

    @Test
    fun aFailedSaveLeavesTheScreenTouchable() {
        val screen = open("31002", "marcus.lim@portal.example", "pg-Marcus-2")
        server.shutdown()

        // The save fails against the stopped server. The error view must show, and the window
        // flags must not keep FLAG_NOT_TOUCHABLE, or the screen would ignore touches.
        button(screen).performClick()
        waitUntil { screen.findViewById<View>(R.id.tvMyListingsError).visibility == View.VISIBLE }
        assertEquals(0, screen.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    @Test
    fun saveFetchesTheSelectedDetailsAndSendsThemWithThePortalUser() {
        val screen = saved("31001", "rachel.tan@portal.example", "pg-Rachel-1")

        // The two ticked listings in the order sent. Each had its details fetched first, which
        // gives two detail requests.
        val sent = server.savedListings()["880101"]!!
        assertEquals(listOf("70010021", "70010020"), sent.map { it.get("id").asString })
        assertEquals(2, server.requests().count { it.contains("/portal/listings/") })
        assertEquals(screen.getString(R.string.saved_listings), screen.supportActionBar!!.title)
        assertEquals(View.VISIBLE, row(screen, 0).findViewById<View>(R.id.ivDownloaded).visibility)
        // In the saved step a row click opens EditListingActivity for a result. The listing's
        // details are passed as JSON in an extra.
        row(screen, 1).performClick()
        val edit = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(EditListingActivity::class.java.name, edit.component!!.className)
        assertTrue(edit.getStringExtra("listingDetails")!!.contains("\"id\":70010020"))
    }

    @Test
    fun editedHighlightIsCappedReturnedAndKeptInTheList() {
        val screen = saved("31001", "rachel.tan@portal.example", "pg-Rachel-1")
        row(screen, 0).performClick()
        val started = shadowOf(screen).nextStartedActivityForResult
        val edit = Robolectric.buildActivity(EditListingActivity::class.java, started.intent).setup().get()

        // Opening the highlight field loads the listing's current highlight into the editor.
        edit.findViewById<View>(R.id.tvEditListingHighlight).performClick()
        waitUntil { edit.findViewById<EditText>(R.id.etEditListing).text.toString() == "Unblocked bay view" }
        // 130 characters are typed, and the field keeps only the first 100.
        edit.findViewById<EditText>(R.id.etEditListing).setText("h".repeat(130))
        waitUntil { edit.findViewById<EditText>(R.id.etEditListing).text.length == 100 }
        edit.findViewById<View>(R.id.buttonEditListingActionDone).performClick()
        edit.findViewById<View>(R.id.buttonEditListingActionSave).performClick()
        val result = shadowOf(edit).resultIntent
        assertEquals(true, result.getSerializableExtra("listingIsEdited"))

        // Delivers the edit result to the listings screen as its started activity would. The row
        // then shows the edited label, and reopening passes the capped highlight.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, result)
        assertEquals(View.VISIBLE, row(screen, 0).findViewById<View>(R.id.tvMyListingsEdited).visibility)
        row(screen, 0).performClick()
        assertTrue(shadowOf(screen).nextStartedActivityForResult.intent.getStringExtra("listingDetails")!!
                .contains("\"highlight\":\"${"h".repeat(100)}\""))
    }

    @Test
    fun savingAListingWithoutHighlightTwiceReportsItUnedited() {
        // Ticks row 5, which has no highlight. Only the description is opened and then left with
        // back, so two saves in a row must report that nothing was edited.
        val screen = saved("31001", "rachel.tan@portal.example", "pg-Rachel-1", listOf(5))
        row(screen, 0).performClick()
        val edit = Robolectric.buildActivity(EditListingActivity::class.java, shadowOf(screen).nextStartedActivityForResult.intent).setup().get()
        edit.findViewById<View>(R.id.tvEditListingDescription).performClick()
        waitUntil { edit.findViewById<EditText>(R.id.etEditListing).text.isNotEmpty() }
        edit.onBackPressed()

        edit.findViewById<View>(R.id.buttonEditListingActionSave).performClick()
        edit.findViewById<View>(R.id.buttonEditListingActionSave).performClick()
        assertEquals(false, shadowOf(edit).resultIntent.getSerializableExtra("listingIsEdited"))
    }

    @Test
    fun postSendsEachSavedListingToTheEnabledPortal() {
        val screen = saved("31001", "rachel.tan@portal.example", "pg-Rachel-1")
        // Moves to the posting step, whose list has four rows with a header at position 0.
        button(screen).performClick()
        assertEquals(4, screen.list().adapter!!.itemCount)
        row(screen, 0).findViewById<View>(R.id.tvMyListingsHeaderSubtitle).performClick()
        val content = screen.findViewById<ViewGroup>(android.R.id.content)
        // The tooltip is added directly to the activity's content view, so the test searches that
        // view's children.
        waitUntil { (0 until content.childCount).any { content.getChildAt(it) is TooltipView } }

        button(screen).performClick()
        assertEquals("Please select at least one portal.", dialogMessage())
        // Row 3 is a portal that only shows a coming-soon dialog. Row 1 activates a source on the
        // server before posting is possible.
        row(screen, 3).performClick()
        assertEquals("Service coming soon", shadowOf(ShadowDialog.getLatestDialog()).title)
        row(screen, 1).performClick()
        waitUntil { server.sourceStatuses()["99co"] == "activated" }
        button(screen).performClick()
        waitUntil { ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnPostSuccess) != null }

        assertEquals(listOf("70010021", "70010020"), server.postedListings()["880101"]!!.map { it.get("id").asString })
        assertEquals(View.VISIBLE, row(screen, 1).findViewById<View>(R.id.tvPortalRowPosted).visibility)
        // Posting the same listings to a portal they were already posted to is refused with a
        // message.
        button(screen).performClick()
        assertEquals("Please select another portal to post or select different listings.", dialogMessage())
    }

    /**
     * Back from posting returns to saved listings. Back again asks for confirmation, and accepting
     * it returns to the full list with the download button. A final back finishes the activity.
     */
    @Test
    fun backStepsFromPostingToSavedToListingsThenOut() {
        val screen = saved("31001", "rachel.tan@portal.example", "pg-Rachel-1")
        button(screen).performClick()

        screen.onBackPressed()
        assertEquals(screen.getString(R.string.saved_listings), screen.supportActionBar!!.title)
        screen.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(screen.getString(R.string.action_download), button(screen).text)
        assertEquals(22, screen.list().adapter!!.itemCount)
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun logoutDeregistersClearsTheUserAndStartsAfresh() {
        val screen = open("31002", "marcus.lim@portal.example", "pg-Marcus-2")
        // Read before logout, since the deregistration must carry this same id.
        val installationId = prefs.getString("installation_id", "")
        // Stores a session cookie through the app's cookie persistor, so the test can check that
        // logout clears that store.
        SharedPrefsCookiePersistor(app, "CookiePersistence").saveCookies(listOf(Cookie.parse(HttpUrl.parse(server.baseUrl())!!, "nn_session=s1; Max-Age=3600")!!))

        shadowOf(screen).clickMenuItem(R.id.logout)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { screen.isFinishing }

        val deregistered = server.deregistrations().last()
        assertEquals("31002", deregistered.get("user_id").asString)
        assertEquals(installationId, deregistered.get("installation_id").asString)
        assertNull(savedUser())
        assertTrue(app.getSharedPreferences("user_pref", Context.MODE_PRIVATE).all.isEmpty())
        assertTrue(app.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE).all.isEmpty())
        val intro = shadowOf(screen).nextStartedActivity
        assertEquals(IntroActivity::class.java.name, intro.component!!.className)
        // The flags are compared with equals, so the intro must start with exactly a new, cleared
        // task and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, intro.flags)
    }

    @Test
    fun createButtonOpensCreateListing() {
        val screen = Robolectric.buildActivity(MyListingsActivity::class.java, sourceIntent("pg")).setup().get()
        screen.findViewById<View>(R.id.buttonMyListingsCreateListing).performClick()

        val create = Robolectric.buildActivity(CreateListingActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        assertEquals("Create Listing", create.supportActionBar!!.title)
    }

    @Test
    fun withoutAPortalSignInTheErrorViewShows() {
        // No agent is stored and no portal sign-in has run, so the screen must fall back to its
        // error view.
        val screen = Robolectric.buildActivity(MyListingsActivity::class.java, sourceIntent("pg")).setup().get()

        waitUntil { screen.findViewById<View>(R.id.tvMyListingsError).visibility == View.VISIBLE }
    }

    @Test
    fun anAgentWithoutListingsSeesTheErrorView() {
        // The portal account has no listings, so the caller skips waiting for the adapter and
        // waits for the error view instead.
        val screen = open("31001", "new.agent@portal.example", "pg-Newbie-3", listed = false)

        waitUntil { screen.findViewById<View>(R.id.tvMyListingsError).visibility == View.VISIBLE }
    }

    @Test
    fun aFailedPostSaysSoAndKeepsThePostStep() {
        val screen = saved("31001", "rachel.tan@portal.example", "pg-Rachel-1")
        button(screen).performClick()
        row(screen, 1).performClick()
        waitUntil { server.sourceStatuses()["99co"] == "activated" }
        server.shutdown()

        // The post fails against the stopped server. The toast must show, and the button must stay
        // on post and enabled so the user can try again.
        button(screen).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Something went wrong while uploading listings. Please try again!" }
        assertEquals(screen.getString(R.string.action_post), button(screen).text)
        assertTrue(button(screen).isEnabled)
    }

    /**
     * The state the portal sign-in leaves, then MyListingsActivity as the sources screen opens it:
     * the agent stored, the paths loaded by the sources screen, the portal signed in on its screen.
     */
    private fun open(agentId: String, email: String, password: String, listed: Boolean = true): MyListingsActivity {
        // The agent is stored and the dashboard opened before the portal sign-in. The dashboard
        // activity itself is not used further.
        AuthSteps.saveAgent(agentId)
        AuthSteps.openDashboard()

        // Opened outside first-time setup, so the sign-in screen finishes when the portal sign-in
        // succeeds.
        val login = Robolectric.buildActivity(LoginSourceActivity::class.java,
                Intent(app, LoginSourceActivity::class.java).putExtra("first_time_setup", false)).setup().get()
        login.findViewById<EditText>(R.id.etSourceLoginEmail).setText(email)
        login.findViewById<EditText>(R.id.etSourceLoginPassword).setText(password)
        login.findViewById<View>(R.id.buttonActionSourceLogin).performClick()
        waitUntil { login.isFinishing }
        // Waits for the portal user details on the saved user as well, since the listings screen
        // reads them when it opens.
        waitUntil { savedUser()?.sourceUserInfo != null }

        val screen = Robolectric.buildActivity(MyListingsActivity::class.java, sourceIntent("pg")).setup().get()
        // Only when the agent has listings. Callers passing false wait on the error view
        // themselves.
        if (listed) waitUntil { screen.list().adapter != null }
        return screen
    }

    /** By default Rachel's listings 70010021 and 70010020 saved: the header deselects all, the [rows] are ticked. */
    private fun saved(agentId: String, email: String, password: String, rows: List<Int> = listOf(3, 4)): MyListingsActivity {
        val screen = open(agentId, email, password)
        // The header click first deselects everything, so only the given rows end up ticked.
        row(screen, 0).performClick()
        rows.forEach { row(screen, it).performClick() }
        button(screen).performClick()
        // Saving fetches each ticked listing's details before the button turns to proceed. This
        // wait passes 10000 to waitUntil.
        waitUntil(10000) { button(screen).text == screen.getString(R.string.proceed) }
        return screen
    }

    private fun sourceIntent(id: String) = Intent(app, MyListingsActivity::class.java).putExtra("source_id", id)

    private fun MyListingsActivity.list() = findViewById<RecyclerView>(R.id.rvMyListings)

    /**
     * The same button serves each step, with its text changing from download to proceed to post.
     */
    private fun button(screen: MyListingsActivity) = screen.findViewById<Button>(R.id.buttonActionDownload)

    /** The row at this adapter position, scrolled into view. */
    private fun row(screen: MyListingsActivity, position: Int): View {
        val list = screen.list()
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Reads the standard message view of the most recent dialog. The !! in findViewById is not
     * used, so a dialog without a message fails on .text.
     */
    private fun dialogMessage(): String {
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        return dialog.findViewById<TextView>(android.R.id.message).text.toString()
    }
}
