package com.belsalix.module.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

/**
 * Device ids and facts about the device and the app. The ids that must stay the same are made once
 * and kept in the app's preferences.
 */
public class deviceinfo {
    private static final String PREFS = "com.belsalix.module.util.deviceinfo";
    private static final String KEY_DEVICE_ID_V3 = "device_id_v3";
    private static final String KEY_DEVICE_ID_V2 = "device_id_v2";

    private static deviceinfo sInstance;

    public static synchronized deviceinfo getInstance() {
        if (sInstance == null) {
            sInstance = new deviceinfo();
        }
        return sInstance;
    }

    /**
     * The product's own device id: a random UUID made on first use and kept until the app's data
     * is cleared.
     */
    public synchronized String getDeviceIDv3(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID_V3, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID_V3, id).apply();
        }
        return id;
    }

    /**
     * The device id the server side knows the device by: a name-based UUID of the Android id and
     * the device's maker and model, kept once made.
     */
    public synchronized String getDeviceIDv2(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID_V2, null);
        if (id == null) {
            String seed = getOriginalDeviceID(context) + "|" + Build.MANUFACTURER + "|" + Build.MODEL;
            id = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
            prefs.edit().putString(KEY_DEVICE_ID_V2, id).apply();
        }
        return id;
    }

    /**
     * The device's Android id, "" when it has none.
     */
    public String getOriginalDeviceID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static HashMap<String, String> getDeviceInfo(Context context) {
        HashMap<String, String> info = new HashMap<>();
        info.put("model", Build.MODEL);
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("packageName", context.getPackageName());
        String appVersion = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo.versionName != null) {
                appVersion = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        info.put("appVersion", appVersion);
        info.put("language", Locale.getDefault().getLanguage());
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        info.put("screenSize", metrics.widthPixels + "x" + metrics.heightPixels);
        return info;
    }
}
