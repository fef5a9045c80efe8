/*
 * Checks the onboarding screen reached from the launcher and the handoff to IntroActivity.
 * onboarding() follows the first-run chain: it opens the launcher intent, takes the Intent that
 * screen starts and opens that as OnboardingActivity. The tests click through the three pager
 * pages, skip, scroll the pager by calling its callback directly and recreate the activity. They
 * assert the pager position, the is_onboarding_seen flag in prefs and which activity is started
 * next. After each click the main looper is idled so the page change has settled before
 * currentItem is read.
 */
package co.britenia.android.modules.onboarding

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.view.View
import co.britenia.android.AppTestSupport
import co.britenia.android.AppTestSupport.prefs
import co.britenia.android.R
import co.britenia.android.modules.home.FirstRun.launcherIntent
import co.britenia.android.modules.home.FirstRun.next
import co.britenia.android.modules.home.FirstRun.open
import co.britenia.android.modules.home.activity.IntroActivity
import co.britenia.android.modules.onboarding.activity.OnboardingActivity
import kotlinx.android.synthetic.main.activity_onboarding.*
import kotlinx.android.synthetic.main.layout_onboarding.view.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest {

    @get:Rule
    val installed = AppTestSupport.Backend()

    /**
     * The cast fails if the first-run chain leads anywhere but the onboarding screen.
     */
    private fun onboarding() = open(next(open(launcherIntent()))) as OnboardingActivity

    @Test
    fun pagesShowAndNextOnTheLastPageOpensIntro() {
        val screen = onboarding()
        val pager = screen.vpOnboardingPager
        assertEquals(3, pager.adapter!!.count)
        // The pager holds only some pages as child views, and their order need not match page
        // positions, so the first page is found by its "01" counter rather than by index.
        val first = (0 until pager.childCount).map { pager.getChildAt(it) }.single { it.tvOnboardingCount.text == "01" }
        assertEquals("Activate", first.tvOnboardingTutorialTitle.text.toString())
        assertTrue(first.tvOnboardingTutorialSubtitle.text.startsWith("Log in to the property portals"))
        assertTrue(first.ivOnboardingImage.drawable != null)

        screen.tvOnboardingButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, pager.currentItem)
        screen.tvOnboardingButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, pager.currentItem)
        // On the last page the skip control is hidden, and the seen flag stays false until the
        // button actually leaves the screen.
        assertEquals(View.GONE, screen.tvSkip.visibility)
        assertFalse(prefs.getBoolean("is_onboarding_seen", false))

        // A third click, on the last page, stores the flag, starts IntroActivity and finishes
        // onboarding.
        screen.tvOnboardingButton.performClick()
        assertEquals(IntroActivity::class.java.name, next(screen).component!!.className)
        assertTrue(screen.isFinishing)
        assertTrue(prefs.getBoolean("is_onboarding_seen", false))
    }

    @Test
    fun skipStoresSeenAndOpensIntro() {
        val screen = onboarding()
        screen.tvSkip.performClick()
        assertEquals(IntroActivity::class.java.name, next(screen).component!!.className)
        assertTrue(prefs.getBoolean("is_onboarding_seen", false))
    }

    @Test
    fun backgroundBlendsTowardTheNextPageColour() {
        val screen = onboarding()
        val first = ContextCompat.getColor(screen, R.color.onboardingFirstPage)
        val second = ContextCompat.getColor(screen, R.color.onboardingSecondPage)
        // Halfway between page 0 and page 1 (offset 0.5), the background must be a blend, equal to
        // neither page colour.
        screen.onPageScrolled(0, 0.5f, 0)
        val half = (screen.clOnboardingCont.background as ColorDrawable).color
        assertTrue(half != first && half != second)
        // Position 1 with offset 0 is fully on the second page, so the background and the button
        // text must both match that page's colour exactly.
        screen.onPageScrolled(1, 0f, 0)
        assertEquals(second, (screen.clOnboardingCont.background as ColorDrawable).color)
        assertEquals(second, screen.tvOnboardingButton.currentTextColor)
    }

    @Test
    fun pagesSurviveRecreation() {
        // Built through a controller rather than onboarding() so that it can be recreated. One
        // click moves the pager to page 1, and the new instance must restore both the three pages
        // and that position.
        val controller = Robolectric.buildActivity(OnboardingActivity::class.java, next(open(launcherIntent()))).setup()
        controller.get().tvOnboardingButton.performClick()
        val screen = controller.recreate().get()
        assertEquals(3, screen.vpOnboardingPager.adapter!!.count)
        assertEquals(1, screen.vpOnboardingPager.currentItem)
    }
}
