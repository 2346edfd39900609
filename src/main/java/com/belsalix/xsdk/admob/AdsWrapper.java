/*
 * Holds one process-wide instance that stores the Activity and AdsAdapter, starts Google Mobile
 * Ads and measures the screen notch. initSDK must run first, because showMsg and getNotchHeight
 * both use mActivity. notchheight is written later by the notch callback and read by AdsAdapter
 * when it shows a banner.
 */
package com.belsalix.xsdk.admob;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.brirenex.toolkits.android.notchlib.INotchScreen;
import com.brirenex.toolkits.android.notchlib.NotchScreenManager;

public class AdsWrapper {
    private Activity mActivity;
    private AdsAdapter mAdsAdapter;
    private static AdsWrapper mInstance;

    /**
     * Stays 0 when there is no notch or the callback has not yet run. With several notch rects,
     * the last one wins: heights of 80 then 60 leave 60.
     */
    public int notchheight = 0;



    public static AdsWrapper getInstance()
    {
        if (mInstance == null) {
            if (mInstance == null)
                mInstance = new AdsWrapper();
        }
        return mInstance;
    }

    public void initSDK(Activity activity, AdsAdapter adsAdapter) {
        mActivity = activity;
        mAdsAdapter = adsAdapter;
        Log.d("AdmobAdsWrapper", "initSDK");

        getNotchHeight();

        // The completion listener does nothing, so initialization status is not recorded or
        // reported anywhere.
        MobileAds.initialize(mActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
    }

    public void showMsg(String log,boolean isDeb) {
        // Messages are shown as toasts only in debug mode; otherwise they are dropped.
        if (isDeb) {
            Toast.makeText(mActivity, log, Toast.LENGTH_SHORT).show();
        }
    }

    public void getNotchHeight(){
        NotchScreenManager.getInstance().getNotchInfo(mActivity, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                if (notchScreenInfo.hasNotch) {
                    for (Rect rect : notchScreenInfo.notchRects) {
                        notchheight = rect.height();
                    }
                }
            }
        });
    }

}
