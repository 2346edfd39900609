package com.belsalix.xsdk;

/**
 * A user plugin reports its results here; each goes to every callback added to PluginWrapper.
 */
public class UserWrapper {
    public static void onActionResult(InterfaceUser plugin, int code, String msg) {
        PluginWrapper.onResult(plugin, code, msg);
    }
}
