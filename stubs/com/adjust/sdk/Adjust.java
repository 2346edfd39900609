package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Adjust SDK's entry point, whose attribution server can't be had here: it logs
 * each call and keeps it, one line each, in calls, where tests read it.
 */
public class Adjust {
    private static final String TAG = "Adjust";
    public static final List<String> calls = new ArrayList<>();

    private static void record(String line) {
        calls.add(line);
        Log.i(TAG, line);
    }

    public static void onCreate(AdjustConfig config) {
        record("onCreate " + config.appToken + " " + config.environment + " " + config.logLevel);
    }

    public static void trackEvent(AdjustEvent event) {
        record("trackEvent " + event.eventToken + " " + event.partnerParameters);
    }

    public static void onResume() {
        record("onResume");
    }

    public static void onPause() {
        record("onPause");
    }
}
