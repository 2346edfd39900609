/*
 * Contract for ads adapters. Results go out through AdsWrapper.onAdsResult, and getId gives the
 * instance id that XsdkAdCallback uses to find a showAd callback.
 */
package com.belsalix.xsdk;

import java.util.Hashtable;

public interface InterfaceAds {
    String getPluginName();

    String getPluginVersion();

    String getSDKVersion();

    void configDeveloperInfo(Hashtable<String, String> devInfo);

    void setDebugMode(boolean debug);

    boolean isSupportFunction(String functionName);

    void showAds(int pos);

    void showAds(int pos, Hashtable<String, String> info);

    void hideAds();

    void hideAds(String instanceId);

    void preloadAds(int pos, Hashtable<String, String> info);

    void destroyAds();

    void setId(String id);

    String getId();
}
