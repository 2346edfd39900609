/*
 * Contract for purchase adapters; they report results through IAPWrapper.onPayResult, which
 * forwards them to every PluginWrapper callback.
 */
package com.belsalix.xsdk;

import java.util.Hashtable;

public interface InterfaceIAP {
    String getPluginName();

    String getPluginVersion();

    String getSDKVersion();

    void configDeveloperInfo(Hashtable<String, String> devInfo);

    void setDebugMode(boolean debug);

    boolean isSupportFunction(String functionName);

    void payForProduct(Hashtable<String, String> productInfo);
}
