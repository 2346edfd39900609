package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for AppsFlyer's listener of install conversion and deep link attribution results.
 */
public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
