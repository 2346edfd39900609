package com.brirenex.kms.auth.module;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.belsalix.xsdk.InterfaceUser;
import com.belsalix.xsdk.PluginCallback;
import com.brirenex.kms.auth.AuthService;

/**
 * Hands the user plugins' results (third-party login) to the auth JS; other plugins' results are
 * left to their own callbacks.
 */
public class XsdkActionCallback implements PluginCallback {
    /**
     * The code a user plugin reports a successful login with.
     */
    public static final int LOGIN_SUCCESS = 2;

    @Override
    public void onActionResult(Object plugin, int code, String msg) {
        if (!(plugin instanceof InterfaceUser)) {
            return;
        }
        InterfaceUser user = (InterfaceUser) plugin;
        WritableMap params = Arguments.createMap();
        params.putString("PluginName", user.getPluginName());
        params.putInt("Code", code);
        params.putString("Msg", msg);
        if (code == LOGIN_SUCCESS) {
            params.putString("UserId", user.getUserId());
            params.putString("AccessToken", user.getAccessToken());
        }
        AuthReactEventModule.sendEvent(AuthService.getInstance().getCurrentReactContext(), "AUTH_NATIVE_XSDK_ACTION_RESULT", params);
    }
}
