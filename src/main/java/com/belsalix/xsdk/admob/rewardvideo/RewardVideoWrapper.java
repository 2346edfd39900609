/*
 * Holds one process-wide rewarded ad from the Google Mobile Ads SDK, plus the adapter to notify.
 * initRewardSDK stores the activity, adapter and ad unit id, then initReward starts a load unless
 * an ad is already held. showReward shows a held ad and attaches callbacks that clear it after a
 * dismissal or a failed show. With no ad held, showReward reports code 33 and starts a new load if
 * none is pending. Every outcome goes to the adapter's onAdsResult, and in debug mode a toast is
 * shown as well.
 */
package com.belsalix.xsdk.admob.rewardvideo;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * 激励广告
 */
public class RewardVideoWrapper {
    private static final String LOG_TAG = "admob.RewardVideoWrapper";
    private static RewardVideoWrapper mInstance = null;

    private RewardedAd mRewardedAd;
    private String strRewardId = "";
    Activity mActivity;
    RewardVideoAdapter mAdmobAdsIntance;
    /**
     * Both flags start true and only change in initReward and the load callbacks; showReward
     * checks isLoaded to show and isLoading to decide whether to retry.
     */
    boolean isLoading = true;
    boolean isLoaded = true;
    boolean isRewardDebug=false;
    String strInstanceId = "0";

    public RewardVideoWrapper() {

    }

    /**
     * Lazily creates the single shared instance on first call and returns it afterwards.
     */
    public static RewardVideoWrapper getInstance() {
        if (null == mInstance) {
            mInstance = new RewardVideoWrapper();
        }
        return mInstance;
    }


    /**
     * Called from the adapter's preloadAds on each preload. Each call replaces the stored
     * activity, adapter and id, but initReward starts no new load while an ad is still held.
     */
    public void initRewardSDK(Activity activity, RewardVideoAdapter adapter, String rewardId, Boolean isDebug){
        isRewardDebug=isDebug;
        mActivity = activity;
        mAdmobAdsIntance = adapter;
        strRewardId = rewardId;
        // In debug mode the configured id is replaced by a fixed ad unit id.
        if(isDebug){
            strRewardId = "ca-app-pub-3940256099942544/5224354917";
        }
        initReward();
    }

    /**
     * Shows a short toast only when isShow is true; every caller passes the debug flag.
     */
    public void showMsg(final String msg, boolean isShow){
        if(isShow) {
            Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
        }
    }
    public void initReward(){
        // A held ad is kept and reused. A new load starts only after a dismissal or failed show
        // has cleared mRewardedAd, or after a failed load.
        if(mRewardedAd!=null)
        {
            return;
        }
        
        isLoading = true;
        AdRequest adRequest = new AdRequest.Builder().build();

        // The callback arrives later. Until then isLoading stays true, which stops showReward from
        // starting a second load.
        RewardedAd.load(mActivity, strRewardId,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                        mRewardedAd = null;
                        // Clearing both flags makes the next showReward report code 33 and start a
                        // fresh load.
                        isLoading=false;
                        isLoaded=false;
                        mAdmobAdsIntance.onAdsResult(33,"onAdFailedToLoad " + loadAdError.getMessage());
                        Log.d("admob_reward", "onAdFailedToLoad " + loadAdError.getMessage());
                        showMsg("激励广告加载失败 " + loadAdError.getMessage(), isRewardDebug);

                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        // With the ad stored and isLoaded true, the next showReward displays this
                        // ad.
                        mRewardedAd = rewardedAd;
                        isLoaded = true;
                        isLoading = false;
                        Log.d("admob_reward", "onAdLoaded ");
                        mAdmobAdsIntance.onAdsResult(36,"onAdLoaded ");
                        showMsg("激励广告加载完成",isRewardDebug);
                    }
                });
    }

    public void showReward(){
        // Shows only when an ad is held and isLoaded is true. For example, after a failed load
        // mRewardedAd is null and isLoaded is false, so the else branch runs.
        if (mRewardedAd != null && isLoaded) {
            // The callbacks are set before show so the showed, failed and dismissed events reach
            // the adapter as codes 30, 33 and 23.
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad showed the full screen content.
                    Log.d("admob_reward", "onAdShowedFullScreenContent ");
                    mAdmobAdsIntance.onAdsResult(30,"onAdShowedFullScreenContent");
                    showMsg("激励广告展示",isRewardDebug);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    // Don't forget to set the ad reference to null so you
                    // don't show the ad a second time.
                    mRewardedAd = null;
                    Log.d("admob_reward", "onAdFailedToShowFullScreenContent" + adError.getMessage());
                    mAdmobAdsIntance.onAdsResult(33,"onAdFailedToShowFullScreenContent" + adError.getMessage());
                    showMsg("激励广告播放失败" + adError.getMessage(),isRewardDebug);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    // Don't forget to set the ad reference to null so you
                    // don't show the ad a second time.
                    mRewardedAd = null;
                    Log.d("admob_reward", "onAdDismissedFullScreenContent");
                    mAdmobAdsIntance.onAdsResult(23,"onAdDismissedFullScreenContent");
                    showMsg("激励广告关闭",isRewardDebug);
                }
            });

            // The reward listener reports code 35 when the user earns the reward; the adapter
            // receives only the code and message, not the item's amount or type.
            mRewardedAd.show(mActivity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Log.d("admob_reward", "The user earned the reward");
                    mAdmobAdsIntance.onAdsResult(35,"The user earned the reward");
                    showMsg("激励广告获得奖励",isRewardDebug);
                    // Handle the reward.
                    int rewardAmount = rewardItem.getAmount();
                    String rewardType = rewardItem.getType();
                }
            });
        } else {
            mAdmobAdsIntance.onAdsResult(33,"The video advertisement has not been loaded");
            showMsg("激励广告还未加载完成",isRewardDebug);
            // A retry load starts only when none is pending; while an earlier load is still in
            // flight the call just reports code 33.
            if(!isLoading)
            {
                initReward();
            }
        }
    }

}
