/*
 * Stand-in for com.google.firebase.iid.FirebaseInstanceId (com.google.firebase:firebase-iid), which is
 * not served here. It plays the push service's part: it hands the app an installation id and a push
 * token, both made once per process, the token through the real play-services Task like the library.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private final String id = UUID.randomUUID().toString();
    private final String token = id + ":" + UUID.randomUUID();

    /**
     * No FirebaseApp is needed here; the library throws IllegalStateException when the default app
     * is not initialized.
     */
    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getId() {
        return id;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult((InstanceIdResult) () -> token);
    }
}
