/*
 * Plant this tree with Timber so info, warn, error and assert messages reach Crashlytics as
 * non-fatal exceptions, each with custom keys for priority, tag and message.
 */
package co.britenia.android.common.analytics

import android.util.Log
import com.crashlytics.android.Crashlytics
import timber.log.Timber

/**
 * A tree which logs messages & exceptions to Crashlytics.
 */
class CrashlyticsTree : Timber.Tree() {
    companion object {
        private const val KEY_PRIORITY = "priority"
        private const val KEY_TAG = "tag"
        private const val KEY_MESSAGE = "message"
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority == Log.VERBOSE || priority == Log.DEBUG) return

        // A message with no throwable is wrapped in a new Exception, so Crashlytics still records
        // a stack trace taken at this point.
        val throwable = t ?: Exception(message)

        // Keys are set before logException so this report carries them.
        Crashlytics.setInt(KEY_PRIORITY, priority)
        Crashlytics.setString(KEY_TAG, tag)
        Crashlytics.setString(KEY_MESSAGE, message)

        Crashlytics.logException(throwable)
    }
}
