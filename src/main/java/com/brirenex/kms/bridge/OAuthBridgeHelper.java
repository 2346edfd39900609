/*
 * Runs login flows requested by Unity through AuthService and reports each result to Unity as
 * JSON. The static entry points pass UnityPlayer.currentActivity to the singleton's login or
 * quickLogin, which move onto that activity's UI thread. Every flow shares one AuthActionCallback.
 * Only login success and failure send a message, under MSG_KMS_OAUTH; real-name, binding and
 * unbinding events are accepted and dropped. Token refresh, device id and spm calls go straight to
 * AuthService on the caller's thread.
 */
package com.brirenex.kms.bridge;

import android.app.Activity;

import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.brirenex.kms.auth.AuthActionCallback;
import com.brirenex.kms.auth.AuthService;
import com.unity3d.player.AppConst;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OAuthBridgeHelper {

    private static OAuthBridgeHelper mInstance;

    /**
     * Creates the helper on first use; because callback is an instance field, every login shares
     * that one callback.
     */
    public static OAuthBridgeHelper getInstance() {
        if (mInstance == null) {
            mInstance = new OAuthBridgeHelper();
        }
        return mInstance;
    }

    //为客户端提供登录回调,登录的结果将会通知给客户端
    private AuthActionCallback callback = new AuthActionCallback() {
        // On success this sends {isSuccess:true, info:{...}}, with the entries of userInfo as the
        // nested info object.
        @Override
        public void onLoginSuccessed(HashMap userInfo) {
            JSONObject json = new JSONObject(userInfo);
            JSONObject jsonback = new JSONObject();
            try {
                jsonback.put("isSuccess", true);
                jsonback.put("info", json);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            JavaCallUnity.UnitySendMessage(AppConst.MSG_OBJECT, MSG_KMS_OAUTH, jsonback.toString());

        }

        @Override
        public void onRealNameChecked(boolean realNameChecked, HashMap userInfo) {
        }

        // On failure this sends {isSuccess:false, code:errType, msg:err}.
        @Override
        public void onLoginFailed(int errType, String err) {
            JSONObject jsonback = new JSONObject();
            try {
                jsonback.put("isSuccess", false);
                jsonback.put("code", errType);
                jsonback.put("msg", err);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JavaCallUnity.UnitySendMessage(AppConst.MSG_OBJECT, MSG_KMS_OAUTH, jsonback.toString());
        }

        @Override
        public void onBindingSuccessed() {
        }

        @Override
        public void onBindingFailed(String errorMsg) {
        }

        @Override
        public void onUnbindingSuccessed() {
        }

        @Override
        public void onUnbindingFailed(String errorMsg) {

        }
    };

    public static AuthService getOAuthInstance() {
        return AuthService.getInstance();
    }

    private static String MSG_KMS_OAUTH = "java_KMSOAuthMessage";

    private void login(final Activity act, final boolean autoLogin) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An exception of this type thrown by doLogin is printed and not passed on to the
                // caller.
                try {
                    //调用登录操作
                    AuthService.getInstance().doLogin(act, callback, autoLogin);
                } catch (JSApplicationIllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void quickLogin(final Activity act, final String channel) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null, empty or "guest" channel starts a guest quick login; any other value is
                // passed on as a third-party channel name.
                if (channel == null || channel.equals("") || channel.equals("guest")) {
                    AuthService.getInstance().doQuickLogin(act, callback);
                } else {
                    AuthService.getInstance().doThirdQuickLogin(act, channel, callback);
                }
            }
        });
    }


    public static void doLogin(boolean autoLogin) {
        getInstance().login(UnityPlayer.currentActivity, autoLogin);
    }

    /**
     * Same as doQuickLogin with a null channel, which means a guest quick login.
     */
    public static void doQuickLogin() {
        getInstance().quickLogin(UnityPlayer.currentActivity, null);
    }

    public static void doQuickLogin(String channel) {
        getInstance().quickLogin(UnityPlayer.currentActivity, channel);
    }

    public static void refreshOAuthToken(String token) {
        getOAuthInstance().refreshOAuthToken(token);
    }

    /**
     * Returns the device id from AuthService directly, on the calling thread.
     */
    public static String getDeviceId() {
        return getOAuthInstance().getDeviceId();
    }

    public static void setSPM(String spm){
        AuthService.getInstance().setSpm(spm);
    }


}
