package com.brirenex.kms.iap.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.brirenex.kms.iap.IAPService;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Sends events to the IAP JS through the device event emitter.
 */
public class IAPReactEventModule extends ReactContextBaseJavaModule {

    public IAPReactEventModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return "IAPReactEventModule";
    }

    /**
     * Until the IAP view's JS has reported init success, or while there is no React context,
     * the event is kept with IAPService.setEvent (a later event of the same name replaces it).
     */
    public static void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        if (reactContext != null && IAPService.getInstance().isInitSuccess()) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        } else {
            IAPService.getInstance().setEvent(eventName, params);
        }
    }

    public static void sendEvents(ReactContext reactContext, HashMap<String, WritableMap> events) {
        for (Map.Entry<String, WritableMap> event : events.entrySet()) {
            sendEvent(reactContext, event.getKey(), event.getValue());
        }
    }
}
