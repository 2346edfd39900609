package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Crashlytics, whose report server can't be had here: it logs each
 * exception, user id and custom key and keeps it, one line each, in calls, where tests read it.
 */
public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics sInstance;
    public static final List<String> calls = new ArrayList<>();

    public static FirebaseCrashlytics getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseCrashlytics();
        }
        return sInstance;
    }

    private static void record(String line) {
        calls.add(line);
        Log.i(TAG, line);
    }

    public void recordException(Throwable throwable) {
        record("recordException " + throwable);
    }

    public void setUserId(String identifier) {
        record("setUserId " + identifier);
    }

    public void setCustomKey(String key, String value) {
        record("setCustomKey " + key + " " + value);
    }
}
