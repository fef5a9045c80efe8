package co.britenia.android

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import co.britenia.android.modules.onboarding.activity.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @get:Rule
    val backend = AppTestSupport.Backend()
    private val server get() = backend.server

    @Test
    fun freshInstallGoesFromTheLauncherToOnboarding() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(BriteNiaApp::class.java, app.javaClass)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(activityClass(launch.component!!.className), launch).setup().get()
        var next: Intent? = null
        AppTestSupport.waitUntil { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        assertEquals(OnboardingActivity::class.java.name, next!!.component!!.className)
    }

    @Test
    fun everyActivityInTheManifestOpensFromItsIntent() {
        val app = RuntimeEnvironment.getApplication()
        val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities
        assertFalse(activities.isEmpty())
        for (info in activities) {
            val intent = Intent().setComponent(ComponentName(app, info.name))
            // The editor is opened with a saved listing's details, as the listings screen sends them.
            if (info.name.endsWith("EditListingActivity")) intent.putExtra("listingDetails", """{"id":70010021,"localizedDescription":"Bright unit","highlight":"Near MRT"}""")
            val activity = Robolectric.buildActivity(activityClass(info.name), intent).setup().get()
            AppTestSupport.waitUntil { true }
            activity.finish()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun activityClass(name: String) = Class.forName(name) as Class<out Activity>
}
