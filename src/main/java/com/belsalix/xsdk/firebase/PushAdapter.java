/*
 * Bridges the framework's push interface to Firebase Cloud Messaging and to a local push
 * scheduler. Construction calls configDeveloperInfo, which requests the registration token
 * asynchronously and caches it in mToken when the task succeeds. getToken returns that cache, so
 * it is null before the callback runs, after a failed fetch and after deleteToken. Local pushes
 * are delegated to the localpush PushWrapper with this adapter passed along. onPushResult forwards
 * outcomes to the framework-level PushWrapper.
 */
package com.belsalix.xsdk.firebase;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.belsalix.xsdk.InterfacePush;
import com.belsalix.xsdk.PluginHelper;
import com.belsalix.xsdk.PluginWrapper;
import com.belsalix.xsdk.firebase.localpush.PushWrapper;

import java.util.Hashtable;

public class PushAdapter implements InterfacePush {

    protected static String LOG_TAG = "firebase.PushAdapter";

    private static final String SDK_VERSION = "23.0.0";
    private static final String PLUGIN_VERSION = "0.1.0";
    private static final String PLUGIN_NAME = "firebase";

    private Context mContext = null;

    /**
     * Cached registration token: null until the first successful fetch completes, and again after
     * deleteToken.
     */
    private String mToken;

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

    public PushAdapter(Context context) {
        mContext = context;
        configDeveloperInfo(PluginWrapper.getDeveloperInfo());
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        FirebaseMessaging.getInstance().getToken()
            .addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    // On failure the cached token is left unchanged and only a warning is logged;
                    // nothing retries the fetch.
                    if (!task.isSuccessful()) {
                        logW("Fetching FCM registration token failed" + task.getException());
                        return;
                    }
                    // Get new FCM registration token
                    mToken = task.getResult();
                }
            });
    }

    @Override
    public String getToken() {
        return mToken;
    }

    @Override
    public void deleteToken() {
        // The cache is cleared at once, without waiting for the returned delete task, so getToken
        // reports null even before the deletion finishes.
        FirebaseMessaging.getInstance().deleteToken();
        mToken = null;
    }

    @Override
    public void setLocalPush(Hashtable data) {
        // Passes the context and this adapter to the scheduler, so it holds a reference back here;
        // the data table is forwarded unchecked.
        PushWrapper.getInstance().setAlarmTimer(mContext, this, data);
    }

    @Override
    public void deleteLocalPush(Hashtable data) {
        PushWrapper.getInstance().cancelAlarmTimer(mContext, data);
    }



    @Override
    public void setDebugMode(boolean enable) {

    }

    @Override
    public boolean isSupportFunction(String functionName) {
        return false;
    }

    @Override
    public void setPushMsg(String msg){

    }

    @Override
    public String getPushMsg() {
        // Returns null in every case; setPushMsg stores nothing.
        return null;
    }

    @Override
    public void startActivity(Activity callbackActivity) {

    }

    public void onPushResult(int result, String info) {
        // The name is fully qualified because the localpush PushWrapper imported above has the
        // same simple name; this call goes to the framework's PushWrapper.
        com.belsalix.xsdk.PushWrapper.onActionResult(this, result, info);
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
