package com.brirenex.kms.ads;

/**
 * Result of one showAd request, called with the instance id it was registered under.
 */
public interface AdCallback {
    void onVideoResult(String adType, int code, String msg);
}
