/*
 * Bridges the plugin framework's analytics interface to the AppsFlyer SDK. Construction registers
 * the adapter as a PluginWrapper listener. It then reads the shared developer info and uses its
 * AppsFlyer key to initialise and start the library singleton with mContext. After that, each
 * logEvent overload turns its arguments into a Map<String, Object> and hands it to the same
 * singleton. Callers can take the event names from the AppsFlyerEventId returned by
 * getEventIdList. Session, timing, user, debug and lifecycle hooks have empty bodies, so only
 * initialisation and event logging reach the library.
 */
package com.belsalix.xsdk.appsflyer;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.belsalix.xsdk.AnalyticsEventId;
import com.belsalix.xsdk.InterfaceAnalytics;
import com.belsalix.xsdk.PluginHelper;
import com.belsalix.xsdk.PluginListener;
import com.belsalix.xsdk.PluginWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class AnalyticsAdapter implements InterfaceAnalytics, PluginListener {
    protected static String LOG_TAG = "appsflyer.AnalyticsAdapter";
    /**
     * Reported by getSDKVersion as a fixed string; it is not read from the library at run time.
     */
    private static final String SDK_VERSION = "6.2.3";
    private static final String PLUGIN_VERSION = "0.1.0";
    private static final String PLUGIN_NAME = "Appsflyer";
    private String mAppsFlyerKey;
    private Context mContext = null;
    /**
     * Created once per adapter, and getEventIdList returns this same instance on every call.
     */
    private AppsFlyerEventId eventList = new AppsFlyerEventId();

    public AnalyticsAdapter(Context context) {
        mContext = context;
        // mContext must be assigned before this point, because configDeveloperInfo passes it
        // straight to init and start.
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

    /**
     * Goes straight to android Log, unlike the other helpers, which route through PluginHelper.
     */
    protected static void logW(String msg) {
        Log.w(LOG_TAG, msg);
    }

    @Override
    public void configDeveloperInfo(final Hashtable<String, String> cpInfo) {
        // cpInfo must be non-null. If the AppsFlyerKey entry is missing, mAppsFlyerKey stays null
        // and that null is passed on to init.
        mAppsFlyerKey = cpInfo.get("AppsFlyerKey");
        // Every callback only writes what it receives to the debug log under LOG_TAG; no
        // conversion or attribution data is stored or forwarded.
        AppsFlyerConversionListener conversionListener =
                new AppsFlyerConversionListener() {
                    @Override
                    public void onConversionDataSuccess(Map<String, Object> conversionData) {
                        for (String attrName : conversionData.keySet())
                            Log.d(LOG_TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
                    }

                    @Override
                    public void onConversionDataFail(String errorMessage) {
                        Log.d(LOG_TAG, "error getting conversion data: " + errorMessage);
                    }

                    @Override
                    public void onAppOpenAttribution(Map<String, String> conversionData) {
                        for (String attrName : conversionData.keySet())
                            Log.d(LOG_TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
                    }

                    @Override
                    public void onAttributionFailure(String errorMessage) {
                        Log.d(LOG_TAG, "error onAttributionFailure : " + errorMessage);
                    }
                };
        // init runs before start on the shared singleton, and each call to configDeveloperInfo
        // runs both again.
        AppsFlyerLib.getInstance().init(mAppsFlyerKey, conversionListener, mContext);
        AppsFlyerLib.getInstance().start(mContext);
    }

    @Override
    public AnalyticsEventId getEventIdList() {
        return eventList;
    }

    @Override
    public void logEvent(String eventId) {

        // An empty map is sent rather than null, so the library always receives a value map.
        Map<String, Object> eventValue = new HashMap<>();
        AppsFlyerLib.getInstance().logEvent(mContext, eventId, eventValue);
    }

    @Override
    public void logEvent(String eventId, Hashtable<String, String> parameters) {
        // The copy is needed because Hashtable<String, String> is not a Map<String, Object> under
        // Java generics. Hashtable rejects null keys and values, so the copy holds none. A null
        // parameters table throws NullPointerException at entrySet.
        Map<String, Object> eventValue = new HashMap<>();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            eventValue.put(entry.getKey(), entry.getValue());
        }
        AppsFlyerLib.getInstance().logEvent(mContext, eventId, eventValue);
    }

    @Override
    public boolean isSupportFunction(String functionName) {
        // getMethods lists every public method, including inherited ones, and the match is by name
        // only. So "logEvent" gives true for any of its overloads, "toString" also gives true, and
        // an unknown name gives false.
        Method[] myMethods = AnalyticsAdapter.class.getMethods();
        for (Method method : myMethods) {
            if (method.getName().equals(functionName))
                return true;
        }
        return false;
    }

    @Override
    public void logEvent(String eventId, Hashtable<String, String> parameters, int duration) {
        // Builds the value map exactly as the two-argument overload does and makes the same
        // logEvent call.
        Map<String, Object> eventValue = new HashMap<>();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            eventValue.put(entry.getKey(), entry.getValue());
        }
        AppsFlyerLib.getInstance().logEvent(mContext, eventId, eventValue);
    }

    @Override
    public String getSDKVersion() {
        return SDK_VERSION;
    }

    @Override
    public String getPluginVersion() {
        return PLUGIN_VERSION;
    }

    @Override
    public String getPluginName() {
        return PLUGIN_NAME;
    }

    /**
     * From here to the end of the class every method body is empty; calls are accepted and do
     * nothing.
     */
    @Override
    public void startSession(String thirdPartySessionId) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void stopSession() {

    }

    @Override
    public void login(String userId) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void setDefaultProperties(Hashtable<String, String> defaultProperty) {

    }

    @Override
    public void logTimedEventBegin(String eventId) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void logError(String errorId, String message) {

    }

    @Override
    public void setDebugMode(boolean debugEnabled) {

    }

    @Override
    public void logTimedEventEnd(String eventId) {

    }

    @Override
    public void setSessionContinueMillis(int nMillis) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void setCaptureUncaughtException(boolean enabled) {

    }
}
