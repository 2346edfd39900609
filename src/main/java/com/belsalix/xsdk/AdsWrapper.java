package com.belsalix.xsdk;

/**
 * An ads plugin reports its results here; each goes to every callback added to PluginWrapper.
 */
public class AdsWrapper {
    public static void onAdsResult(InterfaceAds plugin, int code, String msg) {
        PluginWrapper.onResult(plugin, code, msg);
    }
}
