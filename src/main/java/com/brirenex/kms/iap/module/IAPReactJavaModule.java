package com.brirenex.kms.iap.module;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceIAP;
import com.brirenex.kms.iap.IAPService;

import java.util.Hashtable;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Bridges calls from the IAP JS bundle to IAPService and to the IAP plugin; without an IAP plugin
 * a pay does nothing.
 */
public class IAPReactJavaModule extends ReactContextBaseJavaModule {

    public IAPReactJavaModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return "IAPReactJavaModule";
    }

    @ReactMethod
    public void tryCloseIAPView() {
        IAPService.getInstance().tryCloseIAPView();
    }

    @ReactMethod
    public void payInKmsSuccessful() {
        IAPService.getInstance().payInKmsSuccessful();
    }

    /**
     * result holds Ret (a number, which reaches native code as a Double) and Message.
     */
    @ReactMethod
    public void payInKmsFailed(ReadableMap result) {
        IAPService.getInstance().payInKmsFailed(result.toHashMap());
    }

    @ReactMethod
    public void onIAPViewInitSuccess(boolean success) {
        IAPService.getInstance().initSuccessed(success);
    }

    @ReactMethod
    public void showAlertDialog(ReadableMap params, final Callback callback) {
        IAPService.getInstance().showAlertDialog(params.toHashMap(), callback);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getModuleParams() {
        return IAPService.getInstance().getParams();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getKmsConfig() {
        return IAPService.getInstance().getKmsConfig();
    }

    /**
     * The plugin's result comes back to JS through XsdkActionCallback. A Hashtable holds no nulls,
     * so null values are left out; other values go as their text.
     */
    @ReactMethod
    public void payForProduct(ReadableMap payInfo) {
        InterfaceIAP iapPlugin = AgentManger.getInstance().getIAPPlugin();
        if (iapPlugin != null) {
            Hashtable<String, String> productInfo = new Hashtable<>();
            for (Map.Entry<String, Object> entry : payInfo.toHashMap().entrySet()) {
                if (entry.getValue() != null) {
                    productInfo.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            iapPlugin.payForProduct(productInfo);
        }
    }
}
