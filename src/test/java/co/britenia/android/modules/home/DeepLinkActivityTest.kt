/*
 * Starts DeepLinkActivity with VIEW intents and checks where it goes. A link in the app's own
 * scheme must start the splash screen and finish the deep-link screen. A link in any other scheme
 * must start nothing and leave the screen open.
 */
package co.britenia.android.modules.home

import android.content.Intent
import android.net.Uri
import android.os.Looper
import co.britenia.android.AppTestSupport
import co.britenia.android.AppTestSupport.app
import co.britenia.android.R
import co.britenia.android.modules.home.FirstRun.next
import co.britenia.android.modules.home.FirstRun.open
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertTrue

@RunWith(RobolectricTestRunner::class)
class DeepLinkActivityTest {

    @get:Rule
    val installed = AppTestSupport.Backend()

    /** A VIEW intent for [uri], sent to the activity the manifest resolves it to. */
    private fun link(uri: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        val target = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        return intent.setClassName(target.packageName, target.name)
    }

    @Test
    fun appSchemeLinkOpensTheSplash() {
        val deepLink = open(link("${app.getString(R.string.deep_link_scheme)}://listings"))
        assertTrue(deepLink is DeepLinkActivity)
        val splash = next(deepLink)
        assertEquals(SplashScreenActivity::class.java.name, splash.component!!.className)
        assertTrue(deepLink.isFinishing)
    }

    @Test
    fun otherSchemeLeavesTheScreenAsItIs() {
        // The class is set explicitly, since this https link is not resolved through the manifest.
        val deepLink = open(Intent(Intent.ACTION_VIEW, Uri.parse("https://homes.example/listings")).setClass(app, DeepLinkActivity::class.java))
        // Runs any start the activity posted, so a null next activity really means that nothing
        // was started.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(deepLink).nextStartedActivity)
        assertFalse(deepLink.isFinishing)
    }
}
