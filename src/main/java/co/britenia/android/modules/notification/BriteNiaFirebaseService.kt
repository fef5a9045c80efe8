/*
 * Turns incoming push messages into notifications that open a screen when tapped.
 * onMessageReceived logs the data payload, picks a PendingIntent by the "category" key and hands
 * the "body" text to NotificationHelper, which builds an expanded notification and posts it. The
 * listing intent leads either to the listings screen or to the portal login screen, depending on
 * BriteNiaApp.isRememberMe(). On JELLY_BEAN and newer it also builds a back stack rooted at
 * ManageSourcesActivity. Any other category opens ManageSourcesActivity directly.
 */
package co.britenia.android.modules.notification

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Intent
import android.os.Build
import co.britenia.android.BriteNiaApp
import co.britenia.android.common.network.PreferencesManager
import co.britenia.android.modules.authentication.loginsource.LoginSourceActivity
import co.britenia.android.modules.listings.ui.dashboard.MyListingsActivity
import co.britenia.android.modules.sources.ui.ManageSourcesActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import timber.log.Timber

class BriteNiaFirebaseService : FirebaseMessagingService() {

    @SuppressLint("CheckResult")
    override fun onNewToken(token: String?) {
        super.onNewToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        Timber.tag("FBRegisterDeviceHelper")
            .d(remoteMessage.data.toString())

        // Only "pg_fetch_listing" opens the listing flow; a missing data map, a missing category
        // or any other value falls through to the sources screen.
        val pendingIntent = when (remoteMessage.data?.get("category")) {
            "pg_fetch_listing" -> createListingPendingIntent()
            else -> createSourcesPendingIntent()
        }
        // A message without a body still posts a notification, with empty text.
        val message = remoteMessage.data?.get("body") ?: ""
        val helper = NotificationHelper(applicationContext)
        val builder = helper.buildExpandedNotification(
            text = message
        )
            .also { it.setContentIntent(pendingIntent) }

        // The id is fixed at 0, so each new message replaces the notification already shown
        // instead of stacking beside it.
        helper.show(builder, 0)
    }

    private fun createListingPendingIntent(): PendingIntent {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The parent stack makes Back from the opened screen return to ManageSourcesActivity
            // instead of leaving the app.
            val stackBuilder = TaskStackBuilder.create(this)
                .also {
                    it.addParentStack(ManageSourcesActivity::class.java)
                }

            // Which screen opens depends on BriteNiaApp.isRememberMe(), the remembered portal sign-in. When it is false,
            // LoginSourceActivity gets the stored user id so the flow can resume.
            if (BriteNiaApp.isRememberMe()) {
                val intent = Intent(this, MyListingsActivity::class.java)
                // These are the same extras the pre-JELLY_BEAN branch below puts on its intent, so
                // both paths deliver identical data.
                intent.putExtra("from_notification", true)
                intent.putExtra("source_id", "pg")

                stackBuilder.addNextIntentWithParentStack(intent)
            } else {
                val intent = Intent(this, LoginSourceActivity::class.java)
                    .also {
                        it.putExtra(
                            "nn_user_id",
                            PreferencesManager(this).getUserString("user_id")
                        )
                        it.putExtra("from_notification", true)
                    }
                stackBuilder.addNextIntentWithParentStack(intent)
            }

            // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take the new extras, so
            // the user id from an earlier notification is not reused.
            stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            if (BriteNiaApp.isRememberMe()) {
                val intent = Intent(applicationContext, MyListingsActivity::class.java)
                    .also {
                        it.putExtra("from_notification", true)
                        it.putExtra("source_id", "pg")
                        // CLEAR_TOP brings an existing MyListingsActivity forward and drops
                        // activities above it; the login intent below sets no flags.
                        it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    }
                PendingIntent.getActivity(
                    applicationContext,
                    100,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                val intent =
                    Intent(this, LoginSourceActivity::class.java)
                        .also {
                            it.putExtra(
                                "nn_user_id",
                                PreferencesManager(this).getUserString("user_id")
                            )
                            it.putExtra("from_notification", true)
                        }

                PendingIntent.getActivity(
                    applicationContext,
                    100,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        }
    }

    /**
     * Opens ManageSourcesActivity with two boolean extras marking that the launch came from a
     * remote notification.
     */
    private fun createSourcesPendingIntent(): PendingIntent {
        val intent = Intent(applicationContext, ManageSourcesActivity::class.java)
            .also {
                it.putExtra("notification_clicked", true)
                it.putExtra("remote_notification_clicked", true)
                it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        return PendingIntent.getActivity(
            applicationContext,
            100,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}
