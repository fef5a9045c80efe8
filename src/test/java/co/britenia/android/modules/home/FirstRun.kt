/*
 * Test helpers that start first-run activities from real intents and capture the next activity
 * each one starts. Callers chain them: open the launcher intent, take the splash's next intent
 * with next, and open that in turn.
 */
package co.britenia.android.modules.home

import android.app.Activity
import android.content.Intent
import co.britenia.android.AppTestSupport
import co.britenia.android.AppTestSupport.app
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts the first-run screens as Android does and reads what each one opens. */
object FirstRun {

    /** The manifest's launcher intent. */
    fun launcherIntent(): Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    /** Creates, starts and resumes the activity the intent names. */
    fun open(intent: Intent): Activity {
        // The intent must name its component, which launcherIntent and the captured started
        // intents do. The !! fails otherwise.
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Waits for the next screen [activity] starts (the splash timer runs off the main thread). */
    fun next(activity: Activity): Intent {
        // Each read of nextStartedActivity removes that intent, so the first non-null one is kept
        // and returned.
        var started: Intent? = null
        AppTestSupport.waitUntil { started = shadowOf(activity).nextStartedActivity; started != null }
        return started!!
    }
}
