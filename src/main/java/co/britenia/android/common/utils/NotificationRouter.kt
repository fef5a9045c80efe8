/*
 * Turns the category of a clicked notification into an activity launch. The listing-fetch category
 * chooses between the listings screen and the login screen by the remember-me flag. Any other
 * category opens the sources screen. The caller supplies the preferences from which the stored
 * user id is read.
 */
package co.britenia.android.common.utils

import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.os.Build
import co.britenia.android.BriteNiaApp
import co.britenia.android.common.network.PreferencesManager
import co.britenia.android.modules.authentication.loginsource.LoginSourceActivity
import co.britenia.android.modules.listings.ui.dashboard.MyListingsActivity
import co.britenia.android.modules.sources.ui.ManageSourcesActivity

/** Opens the destination that belongs to a clicked notification of the given category. */
fun Context.openFromNotification(category: String, prefs: PreferencesManager) {
    when (category) {
        "pg_fetch_listing" -> {
            // TaskStackBuilder needs API 16, so this path builds a back stack from the parents
            // declared in the manifest, while older devices start the same intents directly with
            // no back stack.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                val stackBuilder = TaskStackBuilder.create(this)
                stackBuilder.addParentStack(ManageSourcesActivity::class.java)

                // Remembered users go straight to the listings with source_id "pg"; others go to
                // the login screen carrying the stored user_id.
                val nextIntent = if (BriteNiaApp.isRememberMe()) {
                    Intent(this, MyListingsActivity::class.java).apply {
                        putExtra("from_notification", true)
                        putExtra("source_id", "pg")
                    }
                } else {
                    Intent(this, LoginSourceActivity::class.java).apply {
                        val userId = prefs.getUserString("user_id")
                        putExtra("nn_user_id", userId)
                        putExtra("from_notification", true)
                    }
                }
                // Adds the target's declared parents and then the target itself on top of the
                // stack begun with the sources screen's parents.
                stackBuilder.addNextIntentWithParentStack(nextIntent)

                // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and
                // replaces its extras with these.
                val resultPendingIntent = stackBuilder.getPendingIntent(
                        0, PendingIntent.FLAG_UPDATE_CURRENT
                )

                // launch activities via pending intent
                resultPendingIntent.send()
            } else {
                // Uses the same branching and extras as the stack path, but starts the activity
                // directly from this context.
                if (BriteNiaApp.isRememberMe()) {
                    Intent(this, MyListingsActivity::class.java).apply {
                        putExtra("from_notification", true)
                        putExtra("source_id", "pg")
                    }.also {
                        startActivity(it)
                    }
                } else {
                    Intent(this, LoginSourceActivity::class.java).apply {
                        val userId = prefs.getUserString("user_id")
                        putExtra("nn_user_id", userId)
                        putExtra("from_notification", true)
                    }.also {
                        startActivity(it)
                    }
                }
            }
        }

        else -> {
            // Both click flags are set for every other category, including unknown or empty ones.
            Intent(this, ManageSourcesActivity::class.java).apply {
                putExtra("notification_clicked", true)
                putExtra("remote_notification_clicked", true)

            }.also {
                startActivity(it)
            }
        }
    }
}
