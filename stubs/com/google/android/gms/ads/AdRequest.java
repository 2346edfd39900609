package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest, what an ad load asks the ad server for (no targeting
 * here).
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
