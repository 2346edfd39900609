package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the AppsFlyer SDK's singleton, whose attribution server can't be had here: it logs
 * each call and keeps it, one line each, in calls, where tests read it. With no server there is
 * no conversion data, so the conversion listener is kept and never called.
 */
public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static AppsFlyerLib sInstance;
    public static final List<String> calls = new ArrayList<>();

    private String mDevKey;
    private AppsFlyerConversionListener mConversionListener;

    public static AppsFlyerLib getInstance() {
        if (sInstance == null) {
            sInstance = new AppsFlyerLib();
        }
        return sInstance;
    }

    private static void record(String line) {
        calls.add(line);
        Log.i(TAG, line);
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        mDevKey = devKey;
        mConversionListener = conversionListener;
        record("init " + devKey);
        return this;
    }

    public void start(Context context) {
        record("start " + mDevKey);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        record("logEvent " + eventName + " " + new TreeMap<>(eventValues));
    }
}
