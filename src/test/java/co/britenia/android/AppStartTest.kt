/*
 * Checks the app's start: under BriteNiaApp, the launcher intent leads to onboarding on a fresh
 * install. It also checks that every activity the manifest declares opens from a bare component
 * intent without throwing.
 */
package co.britenia.android

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import co.britenia.android.AppTestSupport.app
import co.britenia.android.modules.home.FirstRun.launcherIntent
import co.britenia.android.modules.home.FirstRun.next
import co.britenia.android.modules.home.FirstRun.open
import co.britenia.android.modules.onboarding.activity.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /**
     * Starts a fresh backend replacement per test, which also resets the shared database and
     * analytics singletons before any activity starts.
     */
    @get:Rule
    val backend = AppTestSupport.Backend()

    @Test
    fun freshInstallGoesFromTheLauncherToOnboarding() {
        assertEquals(BriteNiaApp::class.java, app.javaClass)
        val splash = open(launcherIntent())
        assertEquals(OnboardingActivity::class.java.name, next(splash).component!!.className)
    }

    @Test
    fun everyActivityInTheManifestOpensFromItsIntent() {
        // GET_ACTIVITIES fills the package info's activity list from the manifest; the empty check
        // keeps the loop from passing vacuously.
        val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities
        assertFalse(activities.isEmpty())
        for (info in activities) {
            val intent = Intent().setComponent(ComponentName(app, info.name))
            // The editor is opened with a saved listing's details, as the listings screen sends them.
            if (info.name.endsWith("EditListingActivity")) intent.putExtra("listingDetails", """{"id":70010021,"localizedDescription":"Bright unit","highlight":"Near MRT"}""")
            val activity = open(intent)
            // The condition holds at once, so this only idles the main looper a single time,
            // running the work the activity posted before it is finished.
            AppTestSupport.waitUntil { true }
            activity.finish()
        }
    }
}
