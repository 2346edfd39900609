/*
 * Exposes native functions to the React Native login screen's JavaScript. Login, binding and view
 * events from the screen go straight to the AuthService singleton, and AuthService or deviceinfo
 * answer queries for IDs, configuration and colors. User, service, verification, risk-control and
 * analytics calls go through AgentManger, and each first checks that the plugin exists, returning
 * an empty string, false or nothing when it does not. Optional plugin functions are reached by
 * reflection only after the plugin reports support for them by name.
 */
package com.brirenex.kms.auth.module;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.belsalix.module.util.deviceinfo;
import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceAnalytics;
import com.belsalix.xsdk.InterfaceRiskControl;
import com.belsalix.xsdk.InterfaceService;
import com.belsalix.xsdk.InterfaceUser;
import com.belsalix.xsdk.InterfaceVerification;
import com.brirenex.kms.auth.AuthService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;

import javax.annotation.Nonnull;

public class AuthReactJavaModule extends ReactContextBaseJavaModule {

    /**
     * Holds the React application context given to the constructor; the device ID and device info
     * methods pass it to deviceinfo.
     */
    private Context context;
    public AuthReactJavaModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    @Nonnull
    @Override
    public String getName() {
        // JavaScript finds this module under the name returned here, so changing it breaks every
        // lookup of the module from the bundle.
        return "AuthReactJavaModule";
    }

    /**
     * Replaced on each onLoginSuccess call with the HashMap converted from the JavaScript user
     * info; no other method here reads it.
     */
    private HashMap userInfoMap;
    /**
     * Blocking synchronous methods hand their return value directly to the JavaScript caller
     * instead of through a callback or promise, and JavaScript waits until they finish; the same
     * holds for every method marked this way below.
     */
    @ReactMethod( isBlockingSynchronousMethod=true)
    public String getFilesDir(){
        return this.getReactApplicationContext().getFilesDir().getAbsolutePath();
    }
    @ReactMethod
    public void tryCloseLoginView(){
        AuthService.getInstance().tryCloseLoginView();
    }

    @ReactMethod
    public void tryShowLoginView(){
        AuthService.getInstance().tryShowLoginView();
    }

    @ReactMethod
    public void onLoginSuccess(ReadableMap userInfo ){
        // The ReadableMap is converted once, and the same HashMap is both kept in userInfoMap and
        // handed to AuthService.
        userInfoMap = userInfo.toHashMap();
        AuthService.getInstance().onLoginSuccess(userInfoMap);
    }

    @ReactMethod
    public void onLoginFailed(int error, String errorMsg){
        AuthService.getInstance().onLoginFailed(error, errorMsg );
    }

    @ReactMethod
    public void onBindingSuccess(){
        AuthService.getInstance().onBindingSuccess();
    }

    @ReactMethod
    public void onBindingFailed(String msg){
        AuthService.getInstance().onBindingFailed(msg);
    }

    @ReactMethod
    public void onUnbindingSuccess(){
        AuthService.getInstance().onUnbindingSuccess();
    }

    @ReactMethod
    public void onUnbindingFailed(String msg){
        AuthService.getInstance().onUnbindingFailed(msg);
    }

    /**
    * 获取产品设备ID
    */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getDeviceIDv3(){
        return deviceinfo.getInstance().getDeviceIDv3(context);
    }

    /**
    * 获取服务器配置设备ID
    */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getDeviceIDv2(){
        return deviceinfo.getInstance().getDeviceIDv2(context);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getOriginalDeviceID(){
        return deviceinfo.getInstance().getOriginalDeviceID(context);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getSpm(){
        return AuthService.getInstance().getSpm();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getModuleParams(){
        return AuthService.getInstance().getParams();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getKmsConfig(){
        return AuthService.getInstance().getKmsConfig();
    }

    /**
    *   渠道登录；BDGameSingle、TXYSDK 登录后关闭登录界面
    */
    @ReactMethod
    public void doThirdplatformLogin() {
        // Only the default user plugin is used; with none registered the call does nothing.
        InterfaceUser userPlugin = AgentManger.getInstance().getUserPlugin();
        if (userPlugin != null) {
            userPlugin.login();
            // For these two plugin names the login screen is closed as soon as login() returns;
            // other plugins leave it open.
            if (userPlugin.getPluginName().equals("BDGameSingle") || userPlugin.getPluginName().equals("TXYSDK")) {
                tryCloseLoginView();
            }
        }

    }

    @ReactMethod
    public void doThirdplatformLoginWithName(String name) {
        // An unknown name, an empty table or a null table all make the call a no-op.
        Hashtable<String,InterfaceUser> plugins = AgentManger.getInstance().getUserPlugins();
        if (plugins != null && plugins.size() > 0 && plugins.get(name) != null) {
            plugins.get(name).login();
        }
    }


    @ReactMethod
    public void doOpenUserService() {
        InterfaceService servicePlugin = AgentManger.getInstance().getServicePlugin();
        if (servicePlugin != null){
            servicePlugin.start();
        }
    }

    @ReactMethod( isBlockingSynchronousMethod=true)
    public boolean isChannelPlatform() {
        return false;
    }

    @ReactMethod( isBlockingSynchronousMethod=true)
    public String getChannelPlatform() {
        InterfaceUser userPlugin = AgentManger.getInstance().getUserPlugin();
        if (userPlugin != null && userPlugin.isSupportFunction("getPlatform")) {
            try {
                // getDeclaredMethod finds only a no-argument getPlatform declared on the plugin's
                // own runtime class, not an inherited one; if it is missing, inaccessible or
                // throws, the stack trace is printed and execution falls through to the empty
                // string.
                Method method = userPlugin.getClass().getDeclaredMethod("getPlatform");
                return (String)method.invoke(userPlugin);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        // The empty string covers no plugin, no support and a failed reflective call alike;
        // JavaScript cannot tell these cases apart.
        return "";
    }

    @ReactMethod( isBlockingSynchronousMethod=true)
    public WritableArray getUserPlugins() {
        WritableArray pluginNames = Arguments.createArray();
        Hashtable<String,InterfaceUser> userPlugins = AgentManger.getInstance().getUserPlugins();
        // Only the registry keys are sent, in Hashtable iteration order, which is not the order
        // the plugins were added.
        for (String key : userPlugins.keySet()) {
            pluginNames.pushString(key);
        }
        return pluginNames;
    }

    @ReactMethod( isBlockingSynchronousMethod=true)
    public String getRiskControlResult() {
        InterfaceRiskControl interfaceRiskControl = AgentManger.getInstance().getRiskControlPlugin();
        if ( interfaceRiskControl != null) {
            return interfaceRiskControl.getRiskControlResult( "" );
        }
        return "";
    }

    @ReactMethod( isBlockingSynchronousMethod=true)
    public boolean isSupportVerify() {
        InterfaceVerification verification = AgentManger.getInstance().getVerificationPlugin();
        if ( verification != null) {
            return verification.isSupportVerify();
        }
        return false;
    }

    @ReactMethod
    public void verify() {
        InterfaceVerification verification = AgentManger.getInstance().getVerificationPlugin();
        if ( verification != null) {
            verification.verify();
        }
    }

    @ReactMethod( isBlockingSynchronousMethod=true)
    public String getVerificationToken() {
        InterfaceVerification verification = AgentManger.getInstance().getVerificationPlugin();
        if (verification != null) {
            return verification.getVerificationToken();
        }
        return "";
    }

    @ReactMethod( isBlockingSynchronousMethod=true)
    public WritableMap getDeviceInfo() {
        // Each value is cast to String before concatenation, so a non-String value throws
        // ClassCastException, while a null value becomes the text "null".
        HashMap deviceInfo = deviceinfo.getDeviceInfo(context);
        WritableMap map = Arguments.createMap();
        for(Object key : deviceInfo.keySet()) {
            map.putString((String)key, "" + (String) deviceInfo.get(key));
        }
        return map;
    }

    @ReactMethod( isBlockingSynchronousMethod=true)
    public String getBackgroundColor() {
        return AuthService.getInstance().getBackgroundColor();
    }

    @ReactMethod
    public void onLoginViewInitSuccess(boolean success) {
        AuthService.getInstance().initSuccessed(success);
    }

    @ReactMethod
    public void setDeviceId(String deviceId) {
        AuthService.getInstance().setDeviceId(deviceId);
    }

    @ReactMethod
    public void tryExitApp() {
        AuthService.getInstance().tryExitApp();
    }

    @ReactMethod
    public void showAlertDialog(ReadableMap params, final Callback callback) {
        // The JavaScript callback is passed on unchanged, so AuthService decides whether it is
        // invoked; a React Native callback can be invoked at most once.
        AuthService.getInstance().showAlertDialog(params.toHashMap(), callback);
    }

    @ReactMethod
    public void analyticsLogEvent(String eventId) {
        InterfaceAnalytics analytics = AgentManger.getInstance().getAnalyticsPlugin();
        if ( analytics != null) {
            analytics.logEvent( eventId );
        }
    }

    @ReactMethod
    public void analyticsLogEventWithJson(String eventId, String eventJsonStr) {
        InterfaceAnalytics analytics = AgentManger.getInstance().getAnalyticsPlugin();
        if (analytics != null) {
            // Sending a JSON payload is optional for a plugin, so it is reached by reflection only
            // after isSupportFunction confirms it.
            if (analytics.isSupportFunction("logEventWithJsonString")) {
                try {
                    // The method must be declared on the plugin's own class with exactly two
                    // String parameters; otherwise the exception is printed and the event is
                    // dropped.
                    Method method = analytics.getClass().getDeclaredMethod("logEventWithJsonString", String.class, String.class);
                    method.invoke(analytics, eventId, eventJsonStr);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @ReactMethod
    public void setAnalyticsSharedProperties(ReadableMap shareParams) {
        InterfaceAnalytics analytics = AgentManger.getInstance().getAnalyticsPlugin();
        if (analytics != null) {
            if (analytics.isSupportFunction("setSharedProperties")) {
                try {
                    // The lookup requires a parameter typed exactly HashMap, matching what
                    // toHashMap returns; a method declared with a Map parameter would not be
                    // found.
                    Method method = analytics.getClass().getDeclaredMethod("setSharedProperties", HashMap.class);
                    method.invoke(analytics, shareParams.toHashMap());
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
