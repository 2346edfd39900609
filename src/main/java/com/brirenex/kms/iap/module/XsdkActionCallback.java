package com.brirenex.kms.iap.module;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.belsalix.xsdk.InterfaceIAP;
import com.belsalix.xsdk.PluginCallback;
import com.brirenex.kms.iap.IAPService;

/**
 * Hands the IAP plugins' pay results to the IAP JS; other plugins' results are left to their own
 * callbacks.
 */
public class XsdkActionCallback implements PluginCallback {

    @Override
    public void onActionResult(Object plugin, int code, String msg) {
        if (!(plugin instanceof InterfaceIAP)) {
            return;
        }
        WritableMap params = Arguments.createMap();
        params.putInt("Code", code);
        params.putString("Msg", msg);
        IAPReactEventModule.sendEvent(IAPService.getInstance().getCurrentReactContext(), "IAP_NATIVE_XSDK_PAY_RESULT", params);
    }
}
