/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessagingService
 * (com.google.firebase:firebase-messaging), which is not served here. It plays the push service's
 * part: a started service that hands each delivered intent's extras to onMessageReceived as a
 * RemoteMessage. Only what the app calls.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    /** Called with each delivered message. Subclasses handle it; the base does nothing, as in the library. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called when a new push token is issued. Subclasses handle it; the base does nothing, as in the library. */
    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            // Any intent becomes a message here, whatever its action, and is handled on the main
            // thread; the library checks the action and calls back on a background thread.
            onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
