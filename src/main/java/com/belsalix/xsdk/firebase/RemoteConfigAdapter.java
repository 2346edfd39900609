/*
 * Wraps Firebase Remote Config for the framework. configDeveloperInfo, run from the constructor,
 * obtains the shared instance, sets a one-hour minimum fetch interval and starts fetchAndActivate,
 * whose outcome is only logged. The typed getters read straight from that instance. Until
 * activation completes, they return whatever defaults or previously activated values Remote Config
 * already holds. setDefaults loads an XML defaults resource asynchronously.
 */
package com.belsalix.xsdk.firebase;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.belsalix.xsdk.InterfaceRemoteConfig;
import com.belsalix.xsdk.PluginHelper;
import com.belsalix.xsdk.PluginWrapper;

import java.util.Hashtable;

public class RemoteConfigAdapter implements InterfaceRemoteConfig {

    protected static String LOG_TAG = "firebase.RemoteConfigAdapter";

    private static final String SDK_VERSION = "23.0.0";
    private static final String PLUGIN_VERSION = "0.1.0";
    private static final String PLUGIN_NAME = "firebase";

    private Context mContext = null;

    private String mToken;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;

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

    public RemoteConfigAdapter(Context context) {
        mContext = context;
        configDeveloperInfo(PluginWrapper.getDeveloperInfo());
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // With a 3600-second interval, a fetch within an hour of the last successful one is served
        // from the cache rather than the backend.
        FirebaseRemoteConfigSettings configSettings = new
            FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600)
            .build();
        // The returned task is not waited on; fetchAndActivate is issued right after.
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        mFirebaseRemoteConfig.fetchAndActivate()
            .addOnCompleteListener((Activity) mContext, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    // true means newly fetched values were activated; false means there was
                    // nothing new to activate, e.g. a cached result within the 3600-second
                    // interval.
                    boolean updated = task.getResult();
                    logD("Config params updated: " + updated);
                } else {
                    logD("Fetch failed");
                }
            }
        });
    }

    @Override
    public boolean getBoolean(String key) {
        return mFirebaseRemoteConfig.getBoolean(key);
    }

    @Override
    public String getString(String key) {
        return mFirebaseRemoteConfig.getString(key);
    }

    @Override
    public Double getDouble(String key) {
        // The primitive double from Remote Config is autoboxed to match the Double return type.
        return mFirebaseRemoteConfig.getDouble(key);
    }

    @Override
    public long getLong(String key) {
        return mFirebaseRemoteConfig.getLong(key);
    }

    @Override
    public void setDefaults(int resourceId) {
        // The call returns before the defaults are loaded. Defaults apply only to keys that have
        // no activated remote value.
        mFirebaseRemoteConfig.setDefaultsAsync(resourceId);
    }

    @Override
    public void setDebugMode(boolean enable) {

    }

    @Override
    public boolean isSupportFunction(String functionName) {
        return false;
    }

    @Override
    public String getPluginName() {
        return PLUGIN_NAME;
    }
    @Override
    public String getPluginVersion() {
        return PLUGIN_VERSION;
    }
    @Override
    public String getSDKVersion() {
        return SDK_VERSION;
    }
}
