package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Firebase Analytics, whose collection server can't be had here: it logs each event,
 * user property and user id and keeps it, one line each, in calls, where tests read it.
 */
public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics sInstance;
    public static final List<String> calls = new ArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    private static void record(String line) {
        calls.add(line);
        Log.i(TAG, line);
    }

    public void logEvent(String name, Bundle params) {
        Map<String, Object> values = new TreeMap<>();
        for (String key : params.keySet()) {
            values.put(key, params.get(key));
        }
        record("logEvent " + name + " " + values);
    }

    public void setUserProperty(String name, String value) {
        record("setUserProperty " + name + " " + value);
    }

    public void setUserId(String id) {
        record("setUserId " + id);
    }
}
