package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads' AdView, the banner view: a real view, as tall as its AdSize. A
 * load answers on the main looper, loaded for a non-empty ad unit id, failed with a LoadAdError
 * for an empty one. A tap on a loaded banner reports clicked, opened (the ad's page), closed.
 */
public class AdView extends FrameLayout {
    private String mAdUnitId = "";
    private AdListener mAdListener = new AdListener() {};
    private boolean mLoaded;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (mLoaded) {
                mAdListener.onAdClicked();
                mAdListener.onAdOpened();
                mAdListener.onAdClosed();
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        setMinimumHeight((int) (adSize.mHeight * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            mLoaded = mAdUnitId != null && !mAdUnitId.isEmpty();
            if (mLoaded) {
                mAdListener.onAdLoaded();
            } else {
                mAdListener.onAdFailedToLoad(new LoadAdError(1, "empty ad unit id"));
            }
        });
    }
}
