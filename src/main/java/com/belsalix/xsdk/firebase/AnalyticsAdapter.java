/*
 * Routes analytics calls from the plugin framework into Firebase Analytics. The constructor stores
 * the context, registers this instance as a plugin listener and calls configDeveloperInfo, which
 * obtains the FirebaseAnalytics handle that every later user-property, user-id and event call goes
 * through. The event methods copy string key/value tables into a Bundle before logging.
 * getEventIdList hands out one shared GoogleAnalyticsEventId, so callers can look up the event
 * names to pass. Session, lifecycle, timing and error hooks have empty bodies.
 */
package com.belsalix.xsdk.firebase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.belsalix.xsdk.InterfaceAnalytics;
import com.belsalix.xsdk.PluginHelper;
import com.belsalix.xsdk.PluginListener;
import com.belsalix.xsdk.PluginWrapper;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Map;

public class AnalyticsAdapter implements InterfaceAnalytics, PluginListener {

    protected static String LOG_TAG = "firebase.AnalyticsAdapter";

    private static final String SDK_VERSION = "28.4.2";
    private static final String PLUGIN_VERSION = "0.1.0";
    private static final String PLUGIN_NAME = "firebase";

    private FirebaseAnalytics mFirebaseAnalytics;
    private Context mContext = null;
    /**
     * Created once per adapter and returned as-is by getEventIdList, so every caller shares this
     * one instance.
     */
    private GoogleAnalyticsEventId eventList = new GoogleAnalyticsEventId();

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

    /**
     * mContext is assigned first because configDeveloperInfo passes it to
     * FirebaseAnalytics.getInstance; the handle is null until that call returns.
     */
    public AnalyticsAdapter(Context context) {
        mContext = context;
        PluginWrapper.addListener(this);
        configDeveloperInfo(PluginWrapper.getDeveloperInfo());
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        // cpInfo is not read. Calling this again only fetches the handle again for the stored
        // context.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
    }

    @Override
    public void setDefaultProperties(Hashtable<String, String> data) {
        // Each entry becomes a separate user property; a null table throws NullPointerException
        // from entrySet.
        for(Map.Entry<String, String> item: data.entrySet())
            mFirebaseAnalytics.setUserProperty(item.getKey(), item.getValue());
    }

    @Override
    public void logError(String errorId, String message) {
    }

    @Override
    public void login(String userId) {
        mFirebaseAnalytics.setUserId(userId);
    }

    @Override
    public void setSessionContinueMillis(int millis) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void startSession(String appKey) {

    }

    @Override
    public void stopSession() {

    }

    @Override
    public void setDebugMode(boolean debug) {

    }

    @Override
    public void setCaptureUncaughtException(boolean enabled) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void logTimedEventBegin(String eventId) {

    }

    @Override
    public void logTimedEventEnd(String eventId) {

    }

    @Override
    public GoogleAnalyticsEventId getEventIdList() {
        return eventList;
    }


    @Override
    public void logEvent(String eventId) {
        // An empty Bundle logs the event with no parameters.
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(eventId, bundle);
    }

    @Override
    public void logEvent(String eventId, Hashtable<String, String> keyValue) {
        Bundle bundle = new Bundle();
        // Every value is stored as a string parameter, so {level=3} yields a Bundle holding the
        // string "3", not an int.
        for(Map.Entry<String, String> item: keyValue.entrySet())
            bundle.putString(item.getKey(), item.getValue());
        mFirebaseAnalytics.logEvent(eventId, bundle);
    }

    @Override
    public void logEvent(String eventName, Hashtable<String, String> keyValue, int lockStageNumber) {
        // lockStageNumber is not added to the Bundle, so this overload logs the same payload as
        // the two-argument one.
        Bundle bundle = new Bundle();
        for(Map.Entry<String, String> item: keyValue.entrySet())
            bundle.putString(item.getKey(), item.getValue());
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    @Override
    public boolean isSupportFunction(String functionName) {
        // getMethods lists all public methods, including inherited ones such as toString. Any
        // public name here or in a supertype therefore counts, whatever its body, and overloads
        // match by name alone. For example, "onPause" returns true even though its body is empty.
        Method[] methods = AnalyticsAdapter.class.getMethods();

        for(Method m: methods)
            if(m.getName().equals(functionName))
                return true;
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
    public void onResume() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
