package co.britenia.android.common.analytics

import android.annotation.SuppressLint
import android.content.Context
import co.britenia.android.R
import co.britenia.android.modules.authentication.factory.User
import com.b.a.a_2
import com.b.a.n
import com.b.a.s
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.HashMap

class AnalyticsTracker(private val context: Context) {

    init {
        val analytics = a_2.a_3(context,
                context.getString(R.string.segment_api_key))
                .a()
                .b()
        a_2.a(analytics)

        FirebaseAnalytics.getInstance(context)
    }

    fun identify(user: User?) {
        val traits = s()

        if (user != null) {
            traits.put("email", user.email)
            traits.put("name", user.name)
            traits.put("phone", user.phone)
            traits.put("user_id", user.id)

            user.agent?.let { agent ->
                traits.put("agent_id", agent.agentId)
                traits.put("agent_number", agent.agentNumber)
            }
        }

        traits.put("country", "SG")

        a_2.a(context).a(traits)
    }

    fun track(event: AnalyticsEvent, data: HashMap<String, Any>) {
        val properties = n()
        data.entries.forEach {
            properties.put(it.key, it.value)
        }

        trackEvent(event.eventName, properties)
    }

    private fun trackEvent(eventName: String, properties: n) {
        a_2.a(context).a(eventName, properties)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile private var instance: AnalyticsTracker? = null

        fun get(context: Context): AnalyticsTracker = instance ?: synchronized(this) {
            instance ?: AnalyticsTracker(context).apply { instance = this }
        }
    }
}
