/*
 * Shows a splash layout, waits on a short timer, then picks the next screen from the stored flags
 * and finishes. The order is fixed: a "category" extra opens the notification target first.
 * Otherwise the onboarding-seen flag chooses between the sources screen and the terms screen,
 * based on whether the terms were agreed. With neither, onboarding starts. Meanwhile the system
 * notification setting is compared with the stored copy, and an analytics event is sent on the
 * first run or whenever the setting changed.
 */
package co.britenia.android.modules.home

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.NotificationManagerCompat
import android.support.v7.app.AppCompatActivity
import co.britenia.android.R
import co.britenia.android.BriteNiaApp
import co.britenia.android.common.analytics.AnalyticsEvent
import co.britenia.android.common.analytics.AnalyticsTracker
import co.britenia.android.common.network.PreferencesManager
import co.britenia.android.common.utils.openFromNotification
import co.britenia.android.modules.home.activity.IntroActivity
import co.britenia.android.modules.onboarding.activity.OnboardingActivity
import co.britenia.android.modules.sources.ui.ManageSourcesActivity
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SplashScreenActivity : AppCompatActivity() {
    @Inject
    lateinit var pref: PreferencesManager

    @Inject
    lateinit var analytics: AnalyticsTracker

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)

        (application as BriteNiaApp).mainComponent.inject(this)

        // Route to the next screen once the splash timer completes
        val disposable = Observable.interval(1, TimeUnit.MILLISECONDS).take(500).doOnComplete(object : Action {
            // interval ticks every millisecond and take(500) completes after the 500th tick, so
            // this runs no sooner than about 500 ms after subscription.
            override fun run() {
                when {
                    // A notification launch takes priority over the onboarding and terms flags,
                    // whatever values they hold.
                    intent.hasExtra("category") -> {
                        this@SplashScreenActivity.openFromNotification(
                            intent.getStringExtra("category"),
                            pref
                        )
                        finish()
                    }
                    pref.getPermanentBoolean("is_onboarding_seen") -> {
                        if (pref.getPermanentBoolean("agree_terms")) {

                            startActivity(
                                Intent(this@SplashScreenActivity, ManageSourcesActivity::class.java)
                            )
                            finish()
                        } else {
                            startActivity(Intent(this@SplashScreenActivity, IntroActivity::class.java))
                            finish()
                        }
                    }
                    else -> {
                        startActivity(Intent(this@SplashScreenActivity, OnboardingActivity::class.java))
                        finish()
                    }
                }
            }
        }).subscribe()

        // Kept so that onDestroy can cancel the timer before it routes anywhere.
        disposables.add(disposable)

        val notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled()

        // On the very first run the current setting is stored and reported unconditionally. Later
        // runs report only a change, for example stored true and now false.
        if (!pref.getPermanentBoolean("first_time_notification")) {
            pref.setPermanentBoolean("notification_permission", notificationsEnabled)
            pref.setPermanentBoolean("first_time_notification", true)
            analytics.track(
                AnalyticsEvent.NOTIFICATION_PERMISSION_CHANGED,
                hashMapOf(Pair("is_enabled", notificationsEnabled))
            )
        } else {
            if (notificationsEnabled != pref.getPermanentBoolean("notification_permission")) {
                pref.setPermanentBoolean("notification_permission", notificationsEnabled)
                analytics.track(
                    AnalyticsEvent.NOTIFICATION_PERMISSION_CHANGED,
                    hashMapOf(Pair("is_enabled", notificationsEnabled))
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing cancels a pending timer, so a splash closed before the 500th tick never
        // launches the next activity.
        disposables.dispose()
    }
}
