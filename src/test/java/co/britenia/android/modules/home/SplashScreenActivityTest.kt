/*
 * Checks where the splash screen sends a launch and how it reports the notification setting. The
 * route depends on the stored onboarding and terms flags, and a notification category in the
 * launch intent overrides them. The setting is stored in preferences and tracked as an analytics
 * event on the first launch and whenever it changes.
 */
package co.britenia.android.modules.home

import android.app.NotificationManager
import android.content.Context
import co.britenia.android.AppTestSupport
import co.britenia.android.AppTestSupport.app
import co.britenia.android.AppTestSupport.prefs
import co.britenia.android.AppTestSupport.waitUntil
import co.britenia.android.common.analytics.AnalyticsEvent
import co.britenia.android.modules.home.FirstRun.launcherIntent
import co.britenia.android.modules.home.FirstRun.next
import co.britenia.android.modules.home.FirstRun.open
import co.britenia.android.modules.home.activity.IntroActivity
import co.britenia.android.modules.sources.ui.ManageSourcesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashScreenActivityTest {

    @get:Rule
    val installed = AppTestSupport.Backend()

    private val permissionChanged = AnalyticsEvent.NOTIFICATION_PERMISSION_CHANGED.eventName

    @Test
    fun laterLaunchesOpenIntroThenManageSources() {
        // With onboarding seen but no agreement the splash opens the intro. Once agree_terms is
        // stored, the next launch goes to the sources screen.
        prefs.edit().putBoolean("is_onboarding_seen", true).commit()
        assertEquals(IntroActivity::class.java.name, next(open(launcherIntent())).component!!.className)
        prefs.edit().putBoolean("agree_terms", true).commit()
        assertEquals(ManageSourcesActivity::class.java.name, next(open(launcherIntent())).component!!.className)
    }

    @Test
    fun notificationCategoryGoesWhereTheRouterSends() {
        // On a fresh install too: the category wins over the onboarding route.
        val opened = next(open(launcherIntent().putExtra("category", "listings_posted")))
        // The started intent must also mark that a notification was clicked.
        assertEquals(ManageSourcesActivity::class.java.name, opened.component!!.className)
        assertTrue(opened.getBooleanExtra("remote_notification_clicked", false))
    }

    @Test
    fun firstLaunchStoresAndReportsTheNotificationSetting() {
        // Collects the analytics events tracked during this test.
        val tracks = AppTestSupport.recordTracks()
        // Notifications are turned off before the first launch, so the first report must carry
        // false.
        setNotificationsEnabled(false)
        open(launcherIntent())
        waitUntil { tracks.any { it.event() == permissionChanged } }
        // single() also proves that the first launch tracked exactly one event.
        assertEquals(false, tracks.single().properties()["is_enabled"])
        assertTrue(prefs.contains("notification_permission"))
    }

    /**
     * Launch 1 reports true. Launch 2, with nothing changed, adds nothing. Launch 3, after
     * notifications are turned off, adds false. The stored value then ends as false.
     */
    @Test
    fun laterLaunchesReportOnlyAChange() {
        val tracks = AppTestSupport.recordTracks()
        open(launcherIntent())
        waitUntil { tracks.size == 1 }
        open(launcherIntent())
        setNotificationsEnabled(false)
        open(launcherIntent())
        waitUntil { tracks.size >= 2 }
        assertEquals(listOf(true, false), tracks.filter { it.event() == permissionChanged }.map { it.properties()["is_enabled"] })
        assertEquals(false, prefs.getBoolean("notification_permission", true))
    }

    private fun setNotificationsEnabled(enabled: Boolean) {
        // Sets what Robolectric's notification manager reports as enabled for the app.
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        shadowOf(manager).setNotificationsEnabled(enabled)
    }
}
