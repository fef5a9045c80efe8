/*
 * Runs the app end to end under Robolectric: it starts a backend replacement, opens the launcher
 * intent, then follows each activity's next started intent. It stops when no new intent arrives or
 * after ten screens. The main looper is driven by hand, so delayed work only runs while nextScreen
 * advances it.
 */
package co.britenia.android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import co.britenia.android.AppTestSupport.app
import co.britenia.android.modules.home.FirstRun.launcherIntent
import co.britenia.android.modules.home.FirstRun.open
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The app's start, not a test (its name keeps it out of `mvn test`; README says how to run it):
 * starts the backend replacement, points the settings at it, launches the manifest's launcher
 * activity in BriteNiaApp as Android does, lets the splash run and prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val server = AppTestSupport.startBackend()
        println("backend replacement at ${server.baseUrl()}")
        println("application: ${app.javaClass.name}")
        var intent: Intent? = launcherIntent()
        var screens = 0
        // Ten is a cap, so screens that keep starting one another cannot loop forever.
        while (intent != null && screens < 10) {
            val activity = open(intent)
            screens++
            println("screen: ${activity.javaClass.simpleName}")
            intent = nextScreen(activity)
        }
        server.shutdown()
    }

    /** Lets the screen's timers and background work run for up to five seconds. */
    private fun nextScreen(activity: Activity): Intent? {
        // The five-second budget is wall-clock time. Each pass moves the looper clock 100 ms
        // forward, runs what is due, checks for a started activity and sleeps 20 ms so background
        // threads can post back. nextStartedActivity removes the intent it returns, so each launch
        // is seen once.
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }
}
