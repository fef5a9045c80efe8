/*
 * Checks WatermarkActivity for a signed-in agent, opened either from the dashboard's
 * edit-watermark button or by a direct intent. Saving must send the text to the backend
 * replacement under the agent's id, copy it to the saved user, show a "Saved" toast and finish the
 * screen. Reopening from the same intent builds a new activity, which must then show the stored
 * text.
 */
package co.britenia.android.modules.authentication

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import co.britenia.android.AppTestSupport
import co.britenia.android.AppTestSupport.app
import co.britenia.android.AppTestSupport.waitUntil
import co.britenia.android.R
import co.britenia.android.modules.authentication.AuthSteps.savedUser
import co.britenia.android.modules.authentication.watermark.WatermarkActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** WatermarkActivity, opened from the dashboard's watermark button after the agent's sign-in. */
@RunWith(RobolectricTestRunner::class)
class WatermarkTest {

    @get:Rule
    val backend = AppTestSupport.Backend()
    private val server get() = backend.server

    /**
     * The intent the dashboard started is used twice. The second activity proves that the
     * prefilled text comes from the saved value, not from the first screen's state.
     */
    @Test
    fun savedWatermarkReachesTheServerAndTheUserAndShowsNextTime() {
        AuthSteps.signInByEmail("rachel.tan@example.com", "Sunrise#2024")
        val dashboard = AuthSteps.openDashboard()
        dashboard.findViewById<TextView>(R.id.buttonActionEditWatermark).performClick()
        val opened = shadowOf(dashboard).nextStartedActivity

        val screen = open(opened)
        // The prefilled text must appear before editing, so that the save replaces a loaded value.
        waitUntil { text(screen) == "Rachel Tan R012345B" }
        save(screen, "Rachel Tan | Harbourfront Realty")
        assertEquals("Rachel Tan | Harbourfront Realty", server.watermark("31001"))
        assertEquals("Rachel Tan | Harbourfront Realty", savedUser()!!.watermarkText)

        val again = open(opened)
        waitUntil { text(again) == "Rachel Tan | Harbourfront Realty" }
        assertEquals("Rachel Tan | Harbourfront Realty", again.findViewById<TextView>(R.id.tvWatermarkText).text.toString())
    }

    /**
     * Opened by a direct intent without the dashboard. An empty input must be stored as an empty
     * string on both the server and the user.
     */
    @Test
    fun emptyWatermarkIsSavedAsEmpty() {
        AuthSteps.signInByEmail("marcus.lim@example.com", "Harbour88!")
        val screen = open(Intent(app, WatermarkActivity::class.java))
        save(screen, "")
        assertEquals("", server.watermark("31002"))
        assertEquals("", savedUser()!!.watermarkText)
    }

    /**
     * setup() resumes the activity, so its load of the current text starts before the caller
     * waits.
     */
    private fun open(intent: Intent) = Robolectric.buildActivity(WatermarkActivity::class.java, intent).setup().get()

    private fun text(screen: WatermarkActivity) = screen.findViewById<EditText>(R.id.etWatermarkTextInput).text.toString()

    /**
     * The toast is read only after the activity finishes, so it is the one shown by this save.
     */
    private fun save(screen: WatermarkActivity, text: String) {
        screen.findViewById<EditText>(R.id.etWatermarkTextInput).setText(text)
        screen.findViewById<TextView>(R.id.buttonWatermarkActionSave).performClick()
        waitUntil { screen.isFinishing }
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
    }
}
