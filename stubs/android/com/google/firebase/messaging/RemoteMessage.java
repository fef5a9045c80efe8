/*
 * Stand-in for com.google.firebase.messaging.RemoteMessage (com.google.firebase:firebase-messaging),
 * which is not served here: a push message built from the extras of the intent that delivers it.
 * Only what the app calls.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The message's data payload: every extra whose value is a String. */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Reserved extras such as "from" or keys starting with "google." are kept here; the
            // library leaves them out of getData.
            if (value instanceof String) {
                data.put(key, (String) value);
            }
        }
        return data;
    }
}
