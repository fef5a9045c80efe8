/*
 * Builds and posts notifications on one fixed channel. The constructor registers that channel on
 * Android O and newer. buildNotification applies the shared look and behaviour, and
 * buildExpandedNotification adds a big-text style on top of it. show posts a finished builder
 * under an id chosen by the caller.
 */
package co.britenia.android.modules.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import co.britenia.android.R

class NotificationHelper(context: Context) {

    private val appContext = context
    private val notificationManager: NotificationManager

    init {
        notificationManager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel that already exists with the same values does nothing, so a helper
        // can be constructed for every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                "co.ninetynine.android",
                "brand.example",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationChannel.enableLights(true)
            notificationChannel.enableVibration(true)
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    private fun createBuilder(): NotificationCompat.Builder =
        NotificationCompat.Builder(appContext, "co.ninetynine.android")

    fun show(builder: NotificationCompat.Builder, id: Int) =
        notificationManager.notify(id, builder.build())

    fun buildNotification(
        title: String? = null,
        text: String? = null
    ): NotificationCompat.Builder = createBuilder()
        .apply {
            // A null title or text leaves that field unset rather than blank.
            title?.run { setContentTitle(this) }
            text?.run { setContentText(this) }
            // Priority only takes effect below O; on newer versions the channel's default
            // importance governs.
            setPriority(Notification.PRIORITY_HIGH)
            setCategory(Notification.CATEGORY_EVENT)
            setVisibility(Notification.VISIBILITY_PRIVATE)
            setColor(ContextCompat.getColor(appContext, R.color.colorAccent))
            setSmallIcon(R.drawable.ic_notification)
            // Tapping the notification dismisses it.
            setAutoCancel(true)
            setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE)
        }

    fun buildExpandedNotification(
        title: String? = null,
        text: String? = null
    ): NotificationCompat.Builder {
        val builder = buildNotification(title, text)
        // The big-text style shows the full text when expanded; the collapsed view still shows the
        // content text.
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(text))
        return builder
    }
}
