package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener: what a banner (AdView) reports; each does nothing
 * unless overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
