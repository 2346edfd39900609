/*
 * Maps the plugin framework's analytics interface onto the Adjust SDK. Each logEvent overload
 * turns its event id into an AdjustEvent and sends it with Adjust.trackEvent, and onResume and
 * onPause are forwarded to Adjust. Most other interface methods have empty bodies. The constructor
 * registers this object as a PluginWrapper listener and passes the developer info to
 * configDeveloperInfo, which ignores it. The Adjust configuration itself is built in
 * AdjustApplication.onCreate.
 */
package com.belsalix.xsdk.adjust;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.belsalix.xsdk.AnalyticsEventId;
import com.belsalix.xsdk.InterfaceAnalytics;
import com.belsalix.xsdk.PluginHelper;
import com.belsalix.xsdk.PluginListener;
import com.belsalix.xsdk.PluginWrapper;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Map;

public class AnalyticsAdapter implements InterfaceAnalytics, PluginListener {
    /**
     * This tag is not final, so it can be reassigned, and every log helper below reads its current
     * value.
     */
    protected static String LOG_TAG = "adjust.AnalyticsAdapter";
    private final static String PLUGIN_VERSION = "0.1.0";
    private final static String PLUGIN_NAME = "Adjust";
    private final static String SDK_VERSION = "4.28.9";
    private Context mContext = null;

    public AnalyticsAdapter(Context context) {
        mContext = context;
        PluginWrapper.addListener(this);
        configDeveloperInfo(PluginWrapper.getDeveloperInfo());
    }

    protected static void logE(String msg, Exception e) {
        PluginHelper.logE(LOG_TAG, msg, e);
    }

    protected static void logD(String msg) {
        PluginHelper.logD(LOG_TAG, msg);
    }

    protected static void logI(String msg) {
        PluginHelper.logI(LOG_TAG, msg);
    }

    protected static void logW(String msg) {
        Log.w(LOG_TAG, msg);
    }

    @Override
    public void logEvent(String eventId) {
        // The event id is used directly as the Adjust event token. No mapping or validation is
        // done here.
        AdjustEvent adjustEvent = new AdjustEvent(eventId);
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public void logEvent(String eventId, Hashtable<String, String> param) {
        AdjustEvent adjustEvent = new AdjustEvent(eventId);
        // Each table entry becomes a partner parameter. An empty table tracks the same event as
        // the one-argument overload.
        for (Map.Entry<String, String> entry : param.entrySet()) {
            adjustEvent.addPartnerParameter(entry.getKey(), entry.getValue());
        }
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public boolean isSupportFunction(String methodName) {
        // getMethods lists every public method, including the ones inherited from Object and the
        // interfaces, and the match is by name only. So "logEvent" returns true whatever the
        // overload, and "toString" also returns true.
        Method[] methods = AnalyticsAdapter.class.getMethods();
        for (Method method : methods) {
            if (method.getName().equals(methodName)) {
                return true;
            }
        }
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

    @Override
    public void configDeveloperInfo(Hashtable<String, String> devInfo) {
    }

    @Override
    public AnalyticsEventId getEventIdList() {
        // Callers get null rather than an empty list and must handle that.
        return null;
    }

    @Override
    public void logEvent(String eventId, Hashtable<String, String> param, int numPeoples) {
        AdjustEvent adjustEvent = new AdjustEvent(eventId);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            adjustEvent.addPartnerParameter(entry.getKey(), entry.getValue());
        }
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public void setDebugMode(boolean debugMode) {
    }

    @Override
    public void setCaptureUncaughtException(boolean value) {
    }

    @Override
    public void startSession(String appKey) {
    }

    @Override
    public void stopSession() {
    }

    @Override
    public void setSessionContinueMillis(int millis) {
    }

    @Override
    public void login(String userId) {
    }

    @Override
    public void setDefaultProperties(Hashtable<String, String> properties) {
    }

    @Override
    public void onResume() {
        // Forwarding resume and pause lets Adjust track session start and end.
        Adjust.onResume();
    }

    @Override
    public void onPause() {
        Adjust.onPause();
    }

    @Override
    public void logError(String errorId, String message) {
    }

    @Override
    public void logTimedEventBegin(String eventId) {
    }

    @Override
    public void logTimedEventEnd(String eventId) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
