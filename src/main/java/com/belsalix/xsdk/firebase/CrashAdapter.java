/*
 * Forwards crash-reporting calls to the shared FirebaseCrashlytics instance: recorded exceptions,
 * a user id and custom key/value pairs. Each reporting method fetches
 * FirebaseCrashlytics.getInstance() itself, so the stored context and the developer info passed to
 * configDeveloperInfo play no part in reporting.
 */
package com.belsalix.xsdk.firebase;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.belsalix.xsdk.InterfaceCrash;
import com.belsalix.xsdk.PluginHelper;
import com.belsalix.xsdk.PluginWrapper;

import java.util.Hashtable;
import java.util.Map;

public class CrashAdapter implements InterfaceCrash {

    protected static String LOG_TAG = "firebase.CrashAdapter";

    private static final String SDK_VERSION = "29.0.0";
    private static final String PLUGIN_VERSION = "0.1.0";
    private static final String PLUGIN_NAME = "firebase";

    private Context mContext = null;

    protected static void logE(String msg, Exception e) {
        PluginHelper.logE(LOG_TAG, msg, e);
    }

    protected static void logD(String msg) {
        PluginHelper.logD(LOG_TAG, msg);
    }

    protected static void logI(String msg) {
        PluginHelper.logI(LOG_TAG, msg);
    }

    protected static void logW(String msg){
        Log.w(LOG_TAG, msg);
    }

    public CrashAdapter(Context context) {
        mContext = context;
        configDeveloperInfo(PluginWrapper.getDeveloperInfo());
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {

    }

    @Override
    public String getPluginVersion() {
        return PLUGIN_VERSION;
    }
    @Override
    public String getPluginName() {
        return PLUGIN_NAME;
    }

    @Override
    public void reportException(Exception e) {
        FirebaseCrashlytics.getInstance().recordException(e);
    }



    @Override
    public void setDebugMode(boolean enable) {

    }

    @Override
    public String getSDKVersion() {
        return SDK_VERSION;
    }

    @Override
    public boolean isFunctionSupported(String function) {
        // Returns false for every name, unlike the reflection-based check in the analytics
        // adapter.
        return false;
    }

    @Override
    public void setUserIdentifier(String identify) {
        // The identifier is attached to crash reports recorded after this call.
        FirebaseCrashlytics.getInstance().setUserId(identify);
    }

    @Override
    public void setCustomKey(Hashtable<String, String> pairs) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // The instance is fetched once, then the pairs are applied one at a time in the
        // Hashtable's iteration order, which is unspecified.
        for(Map.Entry<String, String> item: pairs.entrySet())
            crashlytics.setCustomKey(item.getKey(), item.getValue());
    }
}
