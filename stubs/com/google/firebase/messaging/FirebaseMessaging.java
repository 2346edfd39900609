package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

/**
 * Stand-in for Firebase Cloud Messaging's entry point, whose registration server can't be had
 * here: this app instance gets a random registration token once, logged, and getToken answers it
 * in a finished Task.
 */
public class FirebaseMessaging {
    private static final String TAG = "FirebaseMessaging";
    private static FirebaseMessaging sInstance;

    private String mToken;

    public static FirebaseMessaging getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseMessaging();
        }
        return sInstance;
    }

    public Task<String> getToken() {
        if (mToken == null) {
            mToken = UUID.randomUUID().toString();
            Log.i(TAG, "registration token " + mToken);
        }
        return Task.forResult(mToken);
    }

    public Task<Void> deleteToken() {
        Log.i(TAG, "registration token " + mToken + " deleted");
        mToken = null;
        return Task.forResult(null);
    }
}
