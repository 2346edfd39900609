package com.belsalix.xsdk;

/**
 * An IAP plugin reports its results here; each goes to every callback added to PluginWrapper.
 */
public class IAPWrapper {
    public static void onPayResult(InterfaceIAP plugin, int code, String msg) {
        PluginWrapper.onResult(plugin, code, msg);
    }
}
