/*
 * Drives the app's push handling under Robolectric against a backend replacement that the Backend
 * rule starts for each test. One test opens ManageSourcesActivity and checks the device
 * registration the server records, keyed by the installation id kept in permanent preferences. The
 * other tests build a message Intent and pass it through deliver, which starts
 * BriteNiaFirebaseService with it and reads back notification id 0 from the shadow
 * NotificationManager. They then inspect the notification's channel, its text and the Intents
 * packed into its content PendingIntent. The last test also launches the screen the notification
 * opens, to check that the click is recorded as an analytics track.
 */
package co.britenia.android.modules.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import co.britenia.android.AppTestSupport
import co.britenia.android.AppTestSupport.app
import co.britenia.android.BriteNiaApp
import co.britenia.android.common.analytics.AnalyticsEvent
import co.britenia.android.common.network.PreferencesManager
import co.britenia.android.modules.authentication.loginsource.LoginSourceActivity
import co.britenia.android.modules.listings.ui.dashboard.MyListingsActivity
import co.britenia.android.modules.sources.ui.ManageSourcesActivity
import com.google.firebase.iid.FirebaseInstanceId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Device registration, a received push, and where tapping it goes. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {

    @get:Rule
    val backend = AppTestSupport.Backend()
    /**
     * A getter, so every use reads the rule's current server rather than one captured when the
     * test object was built.
     */
    private val server get() = backend.server

    @Test
    fun openingManageSourcesRegistersTheDevice() {
        Robolectric.buildActivity(ManageSourcesActivity::class.java).setup()
        // Registration happens in the background, so the test polls the server until a device
        // appears instead of asserting right after setup.
        AppTestSupport.waitUntil { server.registeredDevices().isNotEmpty() }

        val prefs = PreferencesManager(app)
        // By the time the device is registered, the installation id must be stored. It must equal
        // the Firebase instance id and is the key under which the server keeps the device.
        val installationId = prefs.getPermanentString("installation_id")!!
        assertEquals(FirebaseInstanceId.getInstance().id, installationId)
        val device = server.registeredDevices().getValue(installationId)
        val token = device.getAsJsonObject("token")
        assertEquals(prefs.getPermanentString("push_notification_token"), token["token_id"].asString)
        assertEquals("gcm", token["token_type"].asString)
        val metadata = device.getAsJsonObject("metadata")
        assertEquals("android", metadata["platform"].asString)
        assertEquals("1.6.6", metadata["version"].asString)
        // These four values depend on the test device, so only that each is a non-empty string is
        // checked; the key doubles as the failure message naming the empty one.
        for (key in listOf("os", "model", "locale", "timezone")) assertTrue(key, metadata[key].asString.isNotEmpty())
        assertTrue(metadata["is_new_install"].asBoolean) // the terms were never agreed in this install
    }

    @Test
    fun portalMessageIsShownOnItsChannelAndOpensThePortalListings() {
        // This static flag selects the branch in which a portal notification leads straight to
        // that portal's listings.
        BriteNiaApp.rememberMe = true // the portal sign-in is remembered
        val notification = deliver(Intent().putExtra("category", "pg_fetch_listing").putExtra("body", "21 listings fetched from PG"))

        assertEquals("co.ninetynine.android", notification.channelId)
        assertEquals("21 listings fetched from PG", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals("21 listings fetched from PG", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
        // savedIntents lists every Intent in the PendingIntent in order, so the first one sits at
        // the bottom of the back stack and the last one is the screen actually shown.
        val opened = shadowOf(notification.contentIntent).savedIntents
        assertEquals(ManageSourcesActivity::class.java.name, opened.first().component!!.className)
        assertEquals(MyListingsActivity::class.java.name, opened.last().component!!.className)
        assertEquals("pg", opened.last().getStringExtra("source_id"))
        assertTrue(opened.last().getBooleanExtra("from_notification", false))
    }

    @Test
    fun portalMessageWithoutARememberedSignInOpensThePortalSignIn() {
        // commit writes synchronously, so the user id is in user_pref before the message is
        // delivered; without a remembered sign-in it must be forwarded as nn_user_id.
        app.getSharedPreferences("user_pref", Context.MODE_PRIVATE).edit()
            .putString("user_id", "31001").commit()
        val notification = deliver(Intent().putExtra("category", "pg_fetch_listing").putExtra("body", "3 listings fetched from PG"))

        val opened = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals(LoginSourceActivity::class.java.name, opened.component!!.className)
        assertEquals("31001", opened.getStringExtra("nn_user_id"))
    }

    @Test
    fun messageWithoutCategoryOpensManageSourcesWhichTracksTheClick() {
        val notification = deliver(Intent().putExtra("body", "Your listings were posted"))

        // savedIntent reads a PendingIntent that holds one Intent, which is what a message without
        // a category produces.
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(ManageSourcesActivity::class.java.name, opened.component!!.className)
        // Recording starts before the activity is built, so events raised during its setup are
        // captured.
        val tracks = AppTestSupport.recordTracks()
        // Launching with the notification's own Intent gives the activity the extras it was sent
        // with.
        Robolectric.buildActivity(ManageSourcesActivity::class.java, opened).setup()
        AppTestSupport.waitUntil { tracks.any { it.event() == AnalyticsEvent.REMOTE_NOTIFICATION_CLICKED.eventName } }
    }

    /** Hands the message to the app's messaging service as the push service does; returns what it shows. */
    private fun deliver(message: Intent): Notification {
        // The notification is read straight after startCommand, so the service must have posted it
        // by the time that call returns.
        Robolectric.buildService(BriteNiaFirebaseService::class.java, message).create().startCommand(0, 1)
        return shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(0)
    }
}
