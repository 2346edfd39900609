/*
 * Bridges native login flows and a React Native login view. Each do... method records the activity
 * and AuthActionCallback, shows the login view where needed, and sends a named event through
 * AuthReactEventModule to the React context held by mLoginView; the on... methods pass outcomes to
 * that stored callback and close the view. initAuthService must run first, since every do...
 * method returns early without mLoginView and getCurrentReactContext reads it. Events queued with
 * setEvent are sent together once initSuccessed(true) is called; the class also converts module
 * and core config to WritableMaps, shows alert dialogs and exits the app. One lazily created
 * instance holds all this state.
 */
package com.brirenex.kms.auth;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceUser;
import com.belsalix.xsdk.PluginWrapper;
import com.brirenex.kms.auth.module.AuthReactEventModule;
import com.brirenex.kms.auth.module.XsdkActionCallback;
import com.brirenex.kms.auth.view.LoginView;
import com.brirenex.kms.core.CoreWrapper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthService {
    static AuthService mAuthService;
    private String mOAuthToken = "";
    String mDeviceId;
    /**
     * Replaced by every do... method; the on... methods report to whichever callback was set last.
     */
    AuthActionCallback mCallback;
    private Activity mActivity;
    LoginView mLoginView;
    private boolean isInitSuccess = false;
    // Javascript Event
    private HashMap<String, WritableMap> events = new HashMap<>();
    String mSpm = "";
    String mBackgroundColor = "";

    /**
     * True while a token refresh is pending: set by refreshOAuthToken, cleared by onLoginSuccess
     * and by each do... method.
     */
    boolean mRefreshingToken = false;
    /**
     * Set true on entry to each do... method and back to false once the login view is known to
     * exist; it stays true only when the method returns early.
     */
    boolean isLogining = false;

    boolean mAutoLogin;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static AuthService getInstance(){
        if (mAuthService == null){
            mAuthService = new AuthService();
        }
        return mAuthService;
    }

    /**
     * Each call builds a new LoginView and adds another XsdkActionCallback through
     * PluginWrapper.addCallback.
     */
    public void initAuthService(Activity activity){
        mLoginView = new LoginView(activity);
        mLoginView.initLoginView(activity);
        initXsdkActionCallback(); // For XSDK
        mActivity = activity;
    }

    // For XSDK
    public void initXsdkActionCallback() {
        PluginWrapper.addCallback(new XsdkActionCallback());
    }

    /**
     * 初始化游戏登录
     * @param activity 当前Activity
     * @param callback login相关回调
     * @param autoLogin auto 自动
     */
    public void doLogin(Activity activity, AuthActionCallback callback, boolean autoLogin) {
        mActivity = activity;
        mCallback = callback;
        mRefreshingToken = false;

        mAutoLogin = autoLogin;

        isLogining = true;
        // Without a login view nothing is shown or sent, and isLogining stays true.
        if ((mLoginView == null)) {
            return;
        }
        mLoginView.showLoginView(activity);
        isLogining = false;
        AuthService.this.autoLogin(autoLogin);
    }

    /**
     * 初始化游戏登录
     * @param activity 当前Activity
     * @param callback login相关回调
     */
    public void doQuickLogin(Activity activity, AuthActionCallback callback) {
        mActivity = activity;
        mCallback = callback;
        mRefreshingToken = false;

        isLogining = true;
        if ((mLoginView == null)) {
            return;
        }
        // Unlike doLogin, this path sends its event without showing the login view;
        // doThirdQuickLogin does the same.
        isLogining = false;
        AuthService.this.quickLogin();
    }

    /**
     * 初始化游戏绑定
     * @param activity 当前Activity
     * @param callback login相关回调
     */
    public void doLoginBinding(Activity activity, AuthActionCallback callback) {
        mActivity = activity;
        mCallback = callback;
        mRefreshingToken = false;

        isLogining = true;
        if ((mLoginView == null)) {
            return;
        }
        mLoginView.showLoginView(activity);
        isLogining = false;
        AuthService.this.loginBinding();
    }

    /**
     * 初始化游戏解除绑定
     * @param activity 当前Activity
     * @param callback login相关回调
     */
    public void doLoginUnBinding(Activity activity, AuthActionCallback callback) {
        mActivity = activity;
        mCallback = callback;
        mRefreshingToken = false;

        isLogining = true;
        if ((mLoginView == null)) {
            return;
        }
        mLoginView.showLoginView(activity);
        isLogining = false;
        AuthService.this.loginUnBinding();
    }

    /**
     * 初始化游戏第三方登录
     * @param activity 当前Activity
     * @param loginChannel 第三方登录类型
     * @param callback login相关回调
     */
    public void doThirdQuickLogin(Activity activity, String loginChannel, AuthActionCallback callback) {
        mActivity = activity;
        mCallback = callback;
        mRefreshingToken = false;

        isLogining = true;
        if ((mLoginView == null)) {
            return;
        }
        isLogining = false;
        AuthService.this.thirdQuickLogin(loginChannel);
    }

    public void refreshOAuthToken(String userId) {
        mRefreshingToken = true;
        WritableMap params = Arguments.createMap();
        params.putString("UserId", userId);
        // Only asks the React side for a new token; mRefreshingToken stays true until
        // onLoginSuccess or the next do... call.
        AuthReactEventModule.sendEvent(getCurrentReactContext(), "AUTH_NATIVE_REFRESH_TOKEN", params);
    }

    /**
     * new Handler() binds to the Looper of the thread that first loads this class and throws if
     * that thread has none, so the class must first be used on a thread with a Looper, such as the
     * main thread.
     */
    private static Handler handler = new Handler();
    public void tryCloseLoginView(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The close runs on the handler's thread; the short-lived worker thread only posts
                // it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoginView.tryCloseLoginView();
                    }
                });
            }
        }).start();
    }

    public void tryShowLoginView(){
        if ((mLoginView != null) && (mActivity != null)){
            mLoginView.showLoginView(mActivity);
        }
    }

    // public setter
    public void setBackgroundColor(int argbColor) {
        // ARGB -> #RRGGBBAA
        String color = String.format("%08x", argbColor);
        // %08x pads to eight hex digits, so 0x80FF0000 gives "80ff0000", then "#" + "ff0000" +
        // "80" = "#ff000080"; a negative int still prints as its unsigned bit pattern.
        this.mBackgroundColor = "#" + color.substring(2, 8) + color.substring(0, 2);
    }

    public void setSpm(String spm) {
        this.mSpm = spm;
    }
    public String getSpm() {
        return this.mSpm;
    }
    public String getDeviceId() {
        return mDeviceId;
    }
    public boolean isInitSuccess() {
        return isInitSuccess;
    }

    public ReactContext getCurrentReactContext() {
        // Needs initAuthService to have run; with mLoginView null this throws
        // NullPointerException, as do the event senders that call it.
        return mLoginView.getCurrentReactContext();
    }

    // Login
    public void autoLogin(boolean autoLogin) {
        WritableMap params = Arguments.createMap();
        params.putBoolean("AutoLogin", autoLogin);

        AuthReactEventModule.sendEvent(getCurrentReactContext(), "AUTH_NATIVE_AUTO_LOGIN", params);
    }

    public void quickLogin() {
        WritableMap params = Arguments.createMap();
        AuthReactEventModule.sendEvent(getCurrentReactContext(), "AUTH_NATIVE_QUICK_LOGIN", params);
    }

    public void thirdQuickLogin(String loginChannel) {
        WritableMap params = Arguments.createMap();
        params.putString("Loginchannel", loginChannel);
        AuthReactEventModule.sendEvent(getCurrentReactContext(), "AUTH_NATIVE_THIRD_QUICK_LOGIN", params);
    }

    public void loginBinding() {
        WritableMap params = Arguments.createMap();
        AuthReactEventModule.sendEvent(getCurrentReactContext(), "AUTH_NATIVE_LOGIN_BINDING", params);
    }

    public void loginUnBinding() {
        WritableMap params = Arguments.createMap();
        AuthReactEventModule.sendEvent(getCurrentReactContext(), "AUTH_NATIVE_LOGIN_UNBINDING", params);
    }

    // Login CallBack
    public void onLoginSuccess(HashMap map) {
        // Without a stored callback nothing happens, the view close included.
        if (mCallback == null) {
            return;
        }
        mCallback.onLoginSuccessed(map);
        AgentManger.getInstance().getUserPlugin();
        tryCloseLoginView();
        mRefreshingToken = false;
    }

    public void onLoginFailed(int code, String errData) {
        if (mCallback != null) {
            mCallback.onLoginFailed(code, errData);
        }
        // tryCloseLoginView's posted task dereferences mLoginView, so the close is skipped when
        // there is no view.
        if (mLoginView != null) {
            tryCloseLoginView();
        }
    }

    public void onBindingSuccess() {
        if (mCallback == null) {
            return;
        }
        mCallback.onBindingSuccessed();
        tryCloseLoginView();
    }

    public void onBindingFailed(String errData) {
        if (mCallback != null) {
            mCallback.onBindingFailed(errData);
        }
        if (mLoginView != null) {
            tryCloseLoginView();
        }
    }

    public void onUnbindingSuccess() {
        if (mCallback == null) {
            return;
        }
        mCallback.onUnbindingSuccessed();
        if (mLoginView != null) {
            tryCloseLoginView();
        }
    }

    public void onUnbindingFailed(String errData) {
        if (mCallback != null) {
            mCallback.onUnbindingFailed(errData);
        }
        if (mLoginView != null) {
            tryCloseLoginView();
        }
    }

    public void onCheckRealNameSuccess(boolean realNameChecked, HashMap map) {
        // Requires mCallback to have been set by an earlier do... call.
        tryCloseLoginView();
        mCallback.onRealNameChecked(realNameChecked, map);
    }

    public void setEvent(String key, WritableMap params) {
        // Keyed by event name; a second setEvent with the same key replaces the earlier params.
        events.put(key, params);
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    public void initSuccessed(boolean success) {
        isInitSuccess = success;
        // Queued events go out only on success and remain queued, so a second successful call
        // sends them again unless clearEvents runs in between.
        if (isInitSuccess){
            AuthReactEventModule.sendEvents(getCurrentReactContext(), events);
        }
    }

    public String getBackgroundColor() {
        return this.mBackgroundColor;
    }

    public void clearEvents() {
        events.clear();
    }

    /**
     * getParams 获取配置文件属性
     * @return auth模块的配置文件属性
     */
    public WritableMap getParams() {
        WritableMap params = Arguments.createMap();

        // A missing auth section yields an empty map.
        JSONObject json = CoreWrapper.getModuleParams("auth");
        if (json == null) {
            return params;
        }
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            try {
                String key = iterator.next();
                // org.json getString turns non-string values such as 5 into "5"; a key that fails
                // is printed and skipped while the loop goes on.
                params.putString(key, json.getString(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    public WritableMap getKmsConfig(){
        WritableMap config = Arguments.createMap();

        HashMap kmsConfig = CoreWrapper.getKmsConfig();
        if ((kmsConfig != null) && (kmsConfig.size() > 0)) {
            Set<String> keys = kmsConfig.keySet();  //得到全部的key
            for (String key: keys) {
                // Each value must be a String or null; a null value becomes the text "null"
                // through the concatenation below.
                String value = (String) kmsConfig.get(key);  //得到每个key多对用value的值
                config.putString(key, "" + value);
            }
        }
        return config;
    }

    public void tryExitApp(){
        // finish() only schedules the activity to close; System.exit(0) then ends the whole
        // process.
        mActivity.finish();
        System.exit(0);
    }

    public void feedback(){
        // The plugin is looked up by the name "googleplay", and feedback is tried only when the
        // plugin reports that function as supported.
        InterfaceUser user = AgentManger.getInstance().getUserPlugin("googleplay");
        if ((user != null) && user.isSupportFunction("feedback")) {
            try {
                // getDeclaredMethod finds only a no-argument feedback declared on the plugin's own
                // class, not an inherited one; each reflection failure is printed and swallowed.
                Method method = user.getClass().getDeclaredMethod("feedback");
                method.invoke(user);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    public void showAlertDialog(HashMap params, final Callback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // Each value is cast to String; a missing or empty title or msg is left out, and so is any
        // button without a label, so the dialog can end up with no buttons.
        String title = (String) params.get("title");
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        String msg = (String) params.get("msg");
        if (msg != null && !msg.isEmpty()) {
            builder.setMessage(msg);
        }
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                    // which is the Android button constant: -1 for positive, -2 for negative, -3 for
                    // neutral. All three buttons share this listener.
                    callback.invoke("buttonClicked", which);
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
            }
        };
        String buttonPositive = (String) params.get("buttonPositive");
        if (buttonPositive != null && !buttonPositive.isEmpty()) {
            builder.setPositiveButton(buttonPositive, listener);
        }
        String buttonNegative = (String) params.get("buttonNegative");
        if (buttonNegative != null && !buttonNegative.isEmpty()) {
            builder.setNegativeButton(buttonNegative, listener);
        }
        String buttonNeutral = (String) params.get("buttonNeutral");
        if (buttonNeutral != null && !buttonNeutral.isEmpty()) {
            builder.setNeutralButton(buttonNeutral, listener);
        }
        AlertDialog alertDialog = builder.create();
        // Outside touches do not close the dialog; besides the buttons, the back key handled below
        // is the way out.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back finishes the activity as well as dismissing the dialog; returning false
                // leaves the key event unconsumed.
                if (keyCode ==KeyEvent.KEYCODE_BACK) {
                    mActivity.finish();
                    dialog.dismiss();
                }
                return false;
            }
        });
        alertDialog.show();
    }
}
