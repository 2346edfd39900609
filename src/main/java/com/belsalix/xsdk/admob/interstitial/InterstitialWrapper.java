/*
 * Loads one AdMob interstitial at a time and shows it, keeping the ad and a loaded flag as shared
 * state. initInterSDK sets the activity, adapter and unit id, then starts a load. The load
 * callback stores the ad and attaches the full-screen callbacks. Dismissing the ad clears it and
 * loads the next one. Every event goes to the adapter from the last initInterSDK call as a result
 * code.
 */
package com.belsalix.xsdk.admob.interstitial;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialWrapper {

    private static final String LOG_TAG = "admob.InterstitialWrapper";
    private static InterstitialWrapper mInstance;
    private InterstitialAd mInterstitialAd;
    InterstitialAdapter mAdmobIntance;
    Activity mActivity;

    private String strInterId = "";
    private boolean isInterDebug = false;
    /**
     * Set true on load; set false on dismissal or a failed load. It stays true after the ad is
     * shown, until it is dismissed.
     */
    private boolean isInterLoaded = false;

    public static InterstitialWrapper getInstance() {
        if (mInstance == null) mInstance = new InterstitialWrapper();
        return mInstance;
    }


    /**
     * Every call replaces the activity, adapter and id, then starts a new load. In debug mode a
     * fixed unit id replaces interId.
     */
    public void initInterSDK(Activity activity,InterstitialAdapter adapter,String interId,Boolean isDebug) {
        this.isInterDebug = isDebug;
        mActivity = activity;
        mAdmobIntance = adapter;
        strInterId = interId;
        if(isDebug)
        {
            //使用测试id
            strInterId = "ca-app-pub-3940256099942544/1033173712";
        }
        initInterstitial();
    }

    public void showMsg(String msg,boolean debugMode){
        if (debugMode)
        {
            Toast.makeText(mActivity,msg, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 初始化插屏广告
     */
    private void initInterstitial()
    {

        AdRequest adRequest = new AdRequest.Builder().build();


        // The load is asynchronous. mActivity and strInterId are read on every call, so reloads
        // use the values from the latest initInterSDK.
        InterstitialAd.load(mActivity, strInterId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {

                        isInterLoaded = true;
                        mInterstitialAd = interstitialAd;
                        showMsg("插屏广告加载成功",isInterDebug);
                        mAdmobIntance.onAdsResult(25,"InterstitialAds is loaded");
                        mInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Clearing the ad and loading again means the next
                                        // showInterstitial has a fresh ad once that load succeeds.
                                        isInterLoaded = false;
                                        //玩家关闭广告后清空广告
                                        mInterstitialAd = null;
                                        mAdmobIntance.onAdsResult(23,"fullscreen content is dismissed");


                                        showMsg("插屏广告关闭",isInterDebug);

                                        initInterstitial();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Only the ad is cleared; isInterLoaded stays true and no
                                        // reload starts here. The next showInterstitial finds a
                                        // null ad, reports 24 and loads again.
                                        mInterstitialAd = null;

                                        mAdmobIntance.onAdsResult(22,"The InterstitialAds failed to show "+adError.getMessage());
                                        showMsg("插屏播放失败"+adError.getMessage(),isInterDebug);

                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // The reference is dropped once the ad is shown; reloading
                                        // waits for dismissal.
                                        mInterstitialAd = null;

                                        mAdmobIntance.onAdsResult(20,"fullscreen content is shown");
                                        showMsg("插屏广告展示",isInterDebug);
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        isInterLoaded = false;

                        mInterstitialAd = null;
                        // Uses code 24, the same code as a missing id and as showing before a
                        // load.
                        mAdmobIntance.onAdsResult(24,"onAdFailedToLoad" + loadAdError.getMessage());
                        showMsg("插屏广告加载失败"+loadAdError.getMessage(),isInterDebug);
                    }

                }
        );

    }

    public void showInterstitial()
    {
        // Both checks are needed, because after a show or a failed show the flag can be true while
        // the ad is null.
        if(isInterLoaded)
        {
            if(mInterstitialAd!=null)
            {
                mInterstitialAd.show(mActivity);
                return;
            }
        }
        showMsg("插屏广告未加载",isInterDebug);
        mAdmobIntance.onAdsResult(24,"InterstitialAds is not load yet");

        // A show without a ready ad also starts a new load, so a later call can succeed.
        initInterstitial();

    }


}
