/*
 * Stand-in for com.crashlytics.android.Crashlytics (com.crashlytics.sdk.android:crashlytics), which is
 * not served here; there is no crash-report backend. Only what the app calls: the keys and user
 * details set are kept, and logException writes the exception with them to the Android log.
 */
package com.crashlytics.android;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";
    private static final Map<String, String> keys = new LinkedHashMap<>();

    public static void setInt(String key, int value) {
        setString(key, Integer.toString(value));
    }

    public static void setString(String key, String value) {
        synchronized (keys) {
            keys.put(key, value);
        }
    }

    /**
     * Name, e-mail and id go into the same map as custom keys here, so a custom "user_name" key
     * overwrites the name; the library keeps them apart.
     */
    public static void setUserName(String name) {
        setString("user_name", name);
    }

    public static void setUserEmail(String email) {
        setString("user_email", email);
    }

    public static void setUserIdentifier(String identifier) {
        setString("user_id", identifier);
    }

    public static void logException(Throwable throwable) {
        synchronized (keys) {
            Log.w(TAG, "Non-fatal " + keys, throwable);
        }
    }
}
