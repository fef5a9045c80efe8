/*
 * Fetches and caches the Firebase installation id and push token. Constructing a TokenRegistrar
 * immediately subscribes the given TokenObserver to a TokenEmitter, which runs on a new thread and
 * emits two key/value arrays in order: the installation id, then the push token. Stored values are
 * reused. A missing push token, or forceRefresh, requests a new one from FirebaseInstanceId
 * asynchronously. The observer receives results on the main thread, and its onNext saves each pair
 * back to permanent preferences.
 */
package co.britenia.android.modules.notification.token

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.content.Context
import co.britenia.android.common.network.PreferencesManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import java.util.concurrent.CancellationException

class TokenRegistrar(
    private val context: Context,
    private val forceRefresh: Boolean,
    onTokenReceived: TokenObserver,
    private val pref: PreferencesManager
) {

    init {
        // Work starts as soon as the object is constructed; there is no separate start call.
        Observable.create(TokenEmitter())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onTokenReceived)
    }

    /**
     * Subclasses must supply onSubscribe, onError and onComplete; onNext is fixed to store each
     * pair.
     */
    abstract class TokenObserver(
        private val context: Context,
        private val pref: PreferencesManager
    ) : Observer<Array<String>> {

        override fun onNext(t: Array<String>) {
            saveToken(t)
        }

        fun saveToken(t: Array<String>) {
            // Each array is [key, value]: the key picks the preference entry, and any other key is
            // ignored. For example, ["installation_id", "abc"] stores "abc" under
            // "installation_id".
            when (t[0]) {
                "installation_id" -> {
                    pref.setPermanentString("installation_id", t[1])
                }
                "push_notification_token" -> {
                    pref.setPermanentString("push_notification_token", t[1])
                }
                else -> {

                }
            }
        }
    }

    inner class TokenEmitter : ObservableOnSubscribe<Array<String>> {
        override fun subscribe(emitter: ObservableEmitter<Array<String>>) {
            val firebaseInstanceId = FirebaseInstanceId.getInstance()
            // The installation id is always emitted first, from storage when present, otherwise
            // from firebaseInstanceId.id.
            val installationTokenEntry = pref.getPermanentString("installation_id")

            if (installationTokenEntry.isNullOrEmpty()) {
                // On first run the id comes from FirebaseInstanceId and is then stored by the
                // observer, so later runs take the stored branch.
                val installationToken = firebaseInstanceId.id
                emitter.onNext(arrayOf("installation_id", installationToken))
            } else {
                emitter.onNext(
                    arrayOf(
                        "installation_id",
                        pref.getPermanentString("installation_id") ?: ""
                    )
                )
            }

            // A stored push token is reused unless a refresh is forced
            val pushTokenEntry = pref.getPermanentString("push_notification_token")
            if (pushTokenEntry.isNullOrEmpty() || forceRefresh) {
                // The request returns at once; its listener runs later on the main thread, and the
                // emitter stays open until TokenCompleteListener finishes it.
                firebaseInstanceId
                    .instanceId
                    .addOnCompleteListener(TokenCompleteListener(emitter))
            } else {
                // Both branches end with emitter.onComplete(): here directly, otherwise in
                // TokenCompleteListener after the push token, or there with onError when the
                // request fails.
                emitter.onNext(
                    arrayOf(
                        "push_notification_token",
                        pref.getPermanentString("push_notification_token") ?: ""
                    )
                )
                emitter.onComplete()
            }
        }

        inner class TokenCompleteListener(
            private val emitter: ObservableEmitter<Array<String>>
        ) : OnCompleteListener<InstanceIdResult> {
            /**
             * A successful task with a null result or token stores an empty string; a failed task
             * without an exception reports a CancellationException instead.
             */
            override fun onComplete(task: Task<InstanceIdResult>) {
                if (task.isSuccessful) {
                    emitter.onNext(arrayOf("push_notification_token", task.result?.token ?: ""))
                    emitter.onComplete()
                } else {
                    emitter.onError(task.exception ?: CancellationException())
                }
            }
        }
    }
}
