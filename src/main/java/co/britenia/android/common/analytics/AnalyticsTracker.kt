/*
 * Wraps Segment analytics behind one process-wide instance. The first get call builds the tracker,
 * and its init installs a Segment singleton configured from a string resource and creates the
 * Firebase Analytics instance. identify sends user traits, while track copies a map into Segment
 * properties and sends it under an AnalyticsEvent name. Build the tracker only through get,
 * because every constructor call runs setSingletonInstance again.
 */
package co.britenia.android.common.analytics

import android.annotation.SuppressLint
import android.content.Context
import co.britenia.android.R
import co.britenia.android.modules.authentication.factory.User
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.segment.analytics.Traits
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.HashMap

class AnalyticsTracker(private val context: Context) {

    init {
        val analytics = Analytics.Builder(context,
                context.getString(R.string.segment_api_key))
                .trackApplicationLifecycleEvents()
                .build()
        Analytics.setSingletonInstance(analytics)

        // Called only to create the Firebase instance; the returned object is not kept.
        FirebaseAnalytics.getInstance(context)
    }

    fun identify(user: User?) {
        val traits = Traits()

        // A null user still produces an identify call that carries only the country trait.
        if (user != null) {
            traits.put("email", user.email)
            traits.put("name", user.name)
            traits.put("phone", user.phone)
            traits.put("user_id", user.id)

            // Agent traits are added only when the user has an agent.
            user.agent?.let { agent ->
                traits.put("agent_id", agent.agentId)
                traits.put("agent_number", agent.agentNumber)
            }
        }

        traits.put("country", "SG")

        Analytics.with(context).identify(traits)
    }

    fun track(event: AnalyticsEvent, data: HashMap<String, Any>) {
        val properties = Properties()
        // Entries are copied one by one into a new Properties object, so later changes to the map
        // do not reach the sent event.
        data.entries.forEach {
            properties.put(it.key, it.value)
        }

        trackEvent(event.eventName, properties)
    }

    private fun trackEvent(eventName: String, properties: Properties) {
        Analytics.with(context).track(eventName, properties)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile private var instance: AnalyticsTracker? = null

        /**
         * Double-checked locking: the Volatile read skips the lock once the instance is set, and
         * the second check inside synchronized keeps two threads from both constructing it. The
         * instance holds the context from the first call, and contexts passed later are ignored.
         */
        fun get(context: Context): AnalyticsTracker = instance ?: synchronized(this) {
            instance ?: AnalyticsTracker(context).apply { instance = this }
        }
    }
}
