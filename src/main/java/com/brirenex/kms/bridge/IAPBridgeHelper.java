/*
 * Starts an in-app payment from a Unity JSON request and reports the result back to Unity. doPay
 * moves to the UI thread, and pay turns the JSON into a map of non-empty string values. pay hands
 * that map, with the shared callback, to IAPService. The callback sends {isSuccess:true} or
 * {isSuccess:false, code, msg} to the Unity object under MSG_KMS_IAP.
 */
package com.brirenex.kms.bridge;

import com.brirenex.kms.iap.IAPActionCallback;
import com.brirenex.kms.iap.IAPService;
import com.unity3d.player.AppConst;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPBridgeHelper {
    private static IAPBridgeHelper mInstance;

    /**
     * Creates the helper on first use and returns that same instance afterwards; doPay calls this
     * on the UI thread.
     */
    public static IAPBridgeHelper getInstance() {
        if (mInstance == null) {
            mInstance = new IAPBridgeHelper();
        }
        return mInstance;
    }

    //为客户端提供支付回调，这两个方法都会通知给客户端
    private IAPActionCallback callback = new IAPActionCallback() {
        @Override
        public void onPaySuccessed() {
            JSONObject jsonback = new JSONObject();
            try {
                jsonback.put("isSuccess", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JavaCallUnity.UnitySendMessage(AppConst.MSG_OBJECT, MSG_KMS_IAP, jsonback.toString());
        }

        @Override
        public void onPayFailed(int code, String msg) {
            JSONObject jsonback = new JSONObject();
            try {
                jsonback.put("isSuccess", false);
                jsonback.put("code", code);
                jsonback.put("msg", msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JavaCallUnity.UnitySendMessage(AppConst.MSG_OBJECT, MSG_KMS_IAP, jsonback.toString());

        }

    };


    private void pay(String strPayInfo) {
        //从客户端传过来的参数
        try {
            HashMap<String, Object> payInfo = new HashMap<String, Object>();
            JSONObject json = new JSONObject(strPayInfo);
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                // Keys with empty values are dropped and numbers are stored as strings, so
                // {"price":6,"note":""} gives only price="6".
                if ((json.getString(key) == null) || (json.getString(key).equals(""))) {
                    continue;
                }
                payInfo.put(key, json.getString(key));
            }
            getIAPInstance().doPay(UnityPlayer.currentActivity, callback, payInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unity-side method name for payment results.
     */
    private static String MSG_KMS_IAP = "java_KMSIAPMessage";


    private static IAPService getIAPInstance() {
        return IAPService.getInstance();
    }

    public static void doPay(final String strPayInfo) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().pay(strPayInfo);
            }
        });
    }
}
