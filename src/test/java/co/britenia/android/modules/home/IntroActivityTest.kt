/*
 * Checks IntroActivity, the terms screen reached on a launch after onboarding was seen. Its terms
 * text must carry two links and two typeface spans. Next must stay disabled until both checkboxes
 * are ticked. Pressing it must store agreement and open the sources screen.
 */
package co.britenia.android.modules.home

import android.os.Looper
import android.text.Spanned
import android.text.style.URLSpan
import co.britenia.android.AppTestSupport
import co.britenia.android.AppTestSupport.prefs
import co.britenia.android.common.utils.CustomTypefaceSpan
import co.britenia.android.modules.home.FirstRun.launcherIntent
import co.britenia.android.modules.home.FirstRun.next
import co.britenia.android.modules.home.FirstRun.open
import co.britenia.android.modules.home.activity.IntroActivity
import co.britenia.android.modules.sources.ui.ManageSourcesActivity
import kotlinx.android.synthetic.main.activity_intro.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntroActivityTest {

    @get:Rule
    val installed = AppTestSupport.Backend()

    /**
     * Set in openTerms before each test.
     */
    private lateinit var intro: IntroActivity

    /** A launch after onboarding was seen: the splash opens the terms screen. */
    @Before
    fun openTerms() {
        // commit() writes synchronously, so the splash reads the flag when it starts.
        prefs.edit().putBoolean("is_onboarding_seen", true).commit()
        // Launcher to splash, then the splash's next intent opened in turn. The cast fails if the
        // splash routes anywhere but the intro.
        intro = open(next(open(launcherIntent()))) as IntroActivity
    }

    @Test
    fun bothBoxesEnableNextWhichStoresAgreeTermsAndOpensManageSources() {
        val text = intro.tvSplashTermsConditions.text as Spanned
        assertEquals("I agree to the Terms of Use and the Privacy Policy.", text.toString())
        // Pairs each link's covered text with its URL, so both the wording and the target of each
        // link are checked.
        val links = text.getSpans(0, text.length, URLSpan::class.java)
            .map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) to it.url }
        assertEquals(listOf("Terms of Use" to "https://homes.example/terms", "Privacy Policy" to "https://homes.example/policy"), links)
        assertEquals(2, text.getSpans(0, text.length, CustomTypefaceSpan::class.java).size)

        assertFalse(intro.btnSplashNext.isEnabled)
        intro.cbSplashTermsConditions.isChecked = true
        // Runs the main-thread work from the checkbox change before the button is read.
        idle()
        assertFalse(intro.btnSplashNext.isEnabled)
        intro.cbDisclaimer.isChecked = true
        idle()
        assertTrue(intro.btnSplashNext.isEnabled)

        intro.btnSplashNext.performClick()
        assertTrue(prefs.getBoolean("agree_terms", false))
        assertEquals(ManageSourcesActivity::class.java.name, next(intro).component!!.className)
        assertTrue(intro.isFinishing)
    }

    /**
     * Ticking both boxes and then unticking one must disable Next, so the button follows the
     * current pair rather than the last tick alone.
     */
    @Test
    fun untickingEitherBoxDisablesNextAgain() {
        intro.cbSplashTermsConditions.isChecked = true
        intro.cbDisclaimer.isChecked = true
        intro.cbDisclaimer.isChecked = false
        idle()
        assertFalse(intro.btnSplashNext.isEnabled)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
