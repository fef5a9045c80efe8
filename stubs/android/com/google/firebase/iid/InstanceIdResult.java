/*
 * Stand-in for com.google.firebase.iid.InstanceIdResult (com.google.firebase:firebase-iid), which is
 * not served here: the result of FirebaseInstanceId.getInstanceId(). Only what the app calls.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
