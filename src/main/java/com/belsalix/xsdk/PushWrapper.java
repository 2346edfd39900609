package com.belsalix.xsdk;

/**
 * A push plugin reports its results here; each goes to every callback added to PluginWrapper.
 */
public class PushWrapper {
    public static void onActionResult(InterfacePush plugin, int code, String msg) {
        PluginWrapper.onResult(plugin, code, msg);
    }
}
