package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for SensorsData's auto-track helper, an analytics hook that records clicks; here it
 * logs each one.
 */
public class SensorsDataAutoTrackHelper {
    private static final String TAG = "SensorsData";

    public static void trackViewOnClick(View view) {
        Log.i(TAG, "click on view " + view.getId());
    }

    public static void trackDialog(DialogInterface dialog, int which) {
        Log.i(TAG, "click on dialog button " + which);
    }
}
