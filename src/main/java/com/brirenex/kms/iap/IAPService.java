/*
 * Singleton that links native purchase calls to the React Native side. initIAPService must run
 * first: it builds the MainView that doPay and getCurrentReactContext rely on, and it registers an
 * XsdkActionCallback with PluginWrapper. doPay shows the IAP view, stores the caller's callback
 * and sends the pay info as an "IAP_NATIVE_PAY_IN_KMS" event. payInKmsSuccessful and
 * payInKmsFailed forward a result to the callback stored by the latest doPay. Events queued with
 * setEvent are sent once initSuccessed(true) is called.
 */
package com.brirenex.kms.iap;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.belsalix.xsdk.PluginWrapper;
import com.brirenex.kms.core.CoreWrapper;
import com.brirenex.kms.iap.module.IAPReactEventModule;
import com.brirenex.kms.iap.module.XsdkActionCallback;
import com.brirenex.kms.iap.view.MainView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPService {

    /**
     * Created on the first getInstance call and shared afterwards.
     */
    static IAPService mIAPService;
    MainView mMainView;
    IAPActionCallback mCallback;
    private Activity mActivity;
    private boolean isInitSuccess = false;
    /**
     * The no-argument Handler binds to the looper of the thread that loads this class;
     * tryCloseIAPView posts its work there.
     */
    private static Handler handler = new Handler();
    /**
     * Pending events by name: setEvent with the same name replaces the earlier params, and entries
     * stay until clearEvents.
     */
    private HashMap<String, WritableMap> events = new HashMap<>();

    public static IAPService getInstance() {
        if (mIAPService == null) {
            mIAPService = new IAPService();
        }
        return mIAPService;
    }

    public void initIAPService(Activity activity){
        mMainView = new MainView(activity);
        mMainView.initMainView(activity);

        initXsdkActionCallback();
        mActivity = activity;
    }

    public void initXsdkActionCallback(){
        PluginWrapper.addCallback(new XsdkActionCallback());
    }

    /**
     * Events are not cleared after sending, so each later successful call sends them again.
     */
    public void initSuccessed(boolean isSuccess){
        isInitSuccess = isSuccess;
        if (isSuccess) {
            IAPReactEventModule.sendEvents(getCurrentReactContext(), events);
        }
    }

    /**
     * Replaces the callback of any earlier payment, so only the latest caller gets the result.
     */
    public void doPay(Activity activity, IAPActionCallback cb, HashMap<String, Object> payInfo) {
        mMainView.showIAPView(activity);
        mActivity = activity;
        mCallback = cb;
        payInKms(payInfo);
    }

    public void payInKms(HashMap<String, Object> payInfo) {
        WritableMap params = Arguments.createMap();
        for (Map.Entry<String, Object> data : payInfo.entrySet()) {
            String key = data.getKey();
            Object value = data.getValue();
            // Matching uses the exact class, so a Long or Float value falls to putNull; e.g.
            // {"amount": 5L} is sent as amount null.
            if (value.getClass().equals(String.class)) {
                params.putString(key, (String) value);
            } else if (value.getClass().equals(Integer.class)) {
                params.putInt(key, (Integer) value);
            } else if (value.getClass().equals(Boolean.class)) {
                params.putBoolean(key, (Boolean) value);
            } else if (value.getClass().equals(Double.class)) {
                params.putDouble(key, (Double) value);
            } else {
                params.putNull(key);
            }
        }
        IAPReactEventModule.sendEvent(getCurrentReactContext(), "IAP_NATIVE_PAY_IN_KMS", params);
    }

    public void payInKmsSuccessful() {
        mCallback.onPaySuccessed();
    }

    public void payInKmsFailed(HashMap result) {
        // The cast requires "Ret" to be a Double, and intValue truncates it, e.g. 1001.0 gives
        // code 1001.
        int code = ((Double) result.get("Ret")).intValue();
        String message = (String)result.get("Message");
        mCallback.onPayFailed(code, message);
    }

    /**
     * The new thread only posts, so MainView.tryCloseIAPView runs on the handler's looper thread.
     */
    public void tryCloseIAPView() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mMainView.tryCloseIAPView();
                    }
                });
            }
        }).start();
    }

    public ReactContext getCurrentReactContext() {
        return mMainView.getCurrentReactContext();
    }

    public boolean isInitSuccess() {
        return isInitSuccess;
    }

    public void setEvent(String name, WritableMap params) {
        events.put(name, params);
    }

    public void clearEvents() {
        events.clear();
    }

    /**
     * Only buttons whose text is non-empty are added. Each click invokes cb with "buttonClicked"
     * and the DialogInterface constant: -1 for positive, -2 for negative, -3 for neutral.
     */
    public void showAlertDialog(HashMap config, Callback cb) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        String title = (String) config.get("title");
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        String msg = (String) config.get("msg");
        if (msg != null && !msg.isEmpty()) {
            builder.setMessage(msg);
        }
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cb.invoke("buttonClicked", which);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };
        String buttonPositive = (String) config.get("buttonPositive");
        if (buttonPositive != null && !buttonPositive.isEmpty()) {
            builder.setPositiveButton(buttonPositive, clickListener);
        }
        String buttonNegative = (String) config.get("buttonNegative");
        if (buttonNegative != null && !buttonNegative.isEmpty()) {
            builder.setNegativeButton(buttonNegative, clickListener);
        }
        String buttonNeutral = (String) config.get("buttonNeutral");
        if (buttonNeutral != null && !buttonNeutral.isEmpty()) {
            builder.setNeutralButton(buttonNeutral, clickListener);
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // The back key finishes the host activity, and returning false lets normal key
                // handling go on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mActivity.finish();
                    dialogInterface.dismiss();
                }
                return false;
            }
        });
        alertDialog.show();
    }

    /**
     * Copies each kmsConfig value as a string; the map is empty when no config was read.
     */
    public WritableMap getKmsConfig() {
        WritableMap config = Arguments.createMap();
        HashMap kmsConfig = CoreWrapper.getKmsConfig();
        if (kmsConfig != null && kmsConfig.size() > 0) {
            Set<String> keys = kmsConfig.keySet();
            for (String key : keys) {
                // String concatenation turns a null value into the text "null".
                config.putString(key, "" + (String) kmsConfig.get(key));
            }
        }
        return config;
    }

    /**
     * Reads the params recorded for the pkgName "iap"; a key whose value getString cannot return
     * is printed and left out.
     */
    public WritableMap getParams() {
        WritableMap params = Arguments.createMap();
        JSONObject json = CoreWrapper.getModuleParams("iap");
        if (json == null) {
            return params;
        }
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            try {
                String key = it.next();
                params.putString(key, json.getString(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return params;
    }
}
