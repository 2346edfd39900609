package com.belsalix.xsdk;

/**
 * Receives every plugin result that UserWrapper, IAPWrapper, AdsWrapper and PushWrapper report;
 * registered with PluginWrapper.addCallback. plugin is the reporting adapter.
 */
public interface PluginCallback {
    void onActionResult(Object plugin, int code, String msg);
}
