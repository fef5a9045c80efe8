package co.britenia.android.common.analytics

import android.util.Log
import com.crashlytics.android.Crashlytics
import d.a.a_2

/**
 * A tree which logs messages & exceptions to Crashlytics.
 */
class CrashlyticsTree : a_2.a_3() {
    companion object {
        private const val KEY_PRIORITY = "priority"
        private const val KEY_TAG = "tag"
        private const val KEY_MESSAGE = "message"
    }

    override fun a(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority == Log.VERBOSE || priority == Log.DEBUG) return

        val throwable = t ?: Exception(message)

        Crashlytics.setInt(KEY_PRIORITY, priority)
        Crashlytics.setString(KEY_TAG, tag)
        Crashlytics.setString(KEY_MESSAGE, message)

        Crashlytics.logException(throwable)
    }
}
