/*
 * Runs a splash screen that loads and shows one app open ad from the Google Mobile Ads SDK, then
 * closes itself. onCreate reads the ad unit id, adapter and debug flag from the SplashWrapper
 * singleton, which must be filled in before this activity starts, and calls showAdIfAvailable.
 * With no fresh ad it stores the completion listener and calls loadAd; a successful load calls
 * showAdIfAvailable again, and a failed load calls the listener. The listener reports code 56 and
 * finishes the activity. isShowingAd and isLoadingAd keep show and load calls from overlapping.
 */
package com.belsalix.xsdk.admob.splash;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.belsalix.xsdk.splash.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class Admob_SplashActivity extends AppCompatActivity {


    private static final String LOG_TAG = "admon.SplashActivity";

    /**
     * Inteface definition for a callback to be invoked when an app open ad is complete.
     */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    Activity activity;

    private boolean isDebug;
    /**
     * Wall-clock milliseconds of the last successful load. It stays 0 until then, which has no
     * effect because isAdAvailable also requires appOpenAd.
     */
    private long loadTime = 0;
    AppOpenAd appOpenAd;

    String AD_UNIT_ID = "";

    boolean isShowingAd = false;
    boolean isLoadingAd = false;

    SplashAdapter mAdsAdapter;
    /**
     * Stored by showAdIfAvailable when it has to load first, so the load callbacks can complete
     * the flow later.
     */
    OnShowAdCompleteListener mCompleteListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        activity = this;

        // These values are copied once; SplashWrapper.initSplashSDK sets them before it starts
        // this activity.
        AD_UNIT_ID = SplashWrapper.getInstance().getStrSplashId();
        mAdsAdapter = SplashWrapper.getInstance().getAdmobInstance();
        isDebug = SplashWrapper.getInstance().getDebugMode();

        OnShowAdCompleteListener listener;
        // Reports code 56 and closes this activity. Runs after a dismiss, after a show failure, or
        // after a failed load.
        listener = new OnShowAdCompleteListener() {

            @Override
            public void onShowAdComplete() {
                mAdsAdapter.onAdsResult(56,"SplashAd onShowAdComplete");
                startMainActivity();
            }
        };

        // appOpenAd starts null in a new activity, so this first call always stores the listener
        // and goes through loadAd.
        showAdIfAvailable(this,listener);
    }


    /**
     * Shows the ad if one isn't already showing.
     */
    private void showAdIfAvailable(final Activity activity) {

        // Overload that supplies a listener doing nothing, for callers that need no completion
        // step.
        OnShowAdCompleteListener listener = new OnShowAdCompleteListener() {

            @Override
            public void onShowAdComplete() {
            }
        };

        showAdIfAvailable(activity, listener);
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    private void showAdIfAvailable(final Activity activity,
                                   final OnShowAdCompleteListener onShowAdCompleteListener) {

        // If the app open ad is already showing, do not show the ad again.
        if (isShowingAd) {
            Log.d(LOG_TAG, "The app open ad is already showing.");
            return;
        }

        // If the app open ad is not available yet, load it: onAdLoaded shows it through here, and a
        // failed load invokes the callback.
        if (!isAdAvailable()) {
            Log.d(LOG_TAG, "The app open ad is not ready yet.");
            // Stored before loadAd so the load callbacks find it; a later call overwrites it.
            mCompleteListener = onShowAdCompleteListener;
            loadAd(activity);
            return;
        }

        Log.d(LOG_TAG, "Will show ad.");

        // The callbacks are set before show. Both the dismiss and the failure paths clear
        // appOpenAd and isShowingAd before calling the listener, so a later showAdIfAvailable
        // loads again.
        appOpenAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Set the reference to null so isAdAvailable() returns false.
                        appOpenAd = null;
                        isShowingAd = false;
                        Log.d(LOG_TAG, "onAdDismissedFullScreenContent.");
                        mAdsAdapter.onAdsResult(52,"SplashAd dismissed");
                        showMsg("开屏广告关闭",isDebug);
                        onShowAdCompleteListener.onShowAdComplete();


                        // Starts loading a replacement ad. The listener has already called
                        // finish(), so onAdLoaded only keeps that ad and does not show it.
                        loadAd(activity);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                        appOpenAd = null;
                        isShowingAd = false;
                        Log.d(LOG_TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                        mAdsAdapter.onAdsResult(53,"SplashAd failed to show " + adError.getMessage());
                        showMsg("开屏广告展示失败" + adError.getMessage(),isDebug);

                        onShowAdCompleteListener.onShowAdComplete();
                        loadAd(activity);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d(LOG_TAG, "onAdShowedFullScreenContent.");
                        mAdsAdapter.onAdsResult(50,"SplashAd showing");
                        showMsg("开屏广告展示",isDebug);
                    }
                });
        // Set before show so that a second call while the ad is on screen returns at the first
        // check.
        isShowingAd = true;
        appOpenAd.show(activity);
    }

    /** Check if ad is expired */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Example: an ad loaded at 1,000 ms and checked at 14,401,000 ms gives a difference of
        // 14,400,000, exactly 4 hours, so the strict comparison treats it as expired.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /** Check if ad exists and can be shown */
    private boolean isAdAvailable() {
        // An ad counts as usable only if it is held and was loaded less than 4 hours ago.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    private void loadAd(Context context) {
        // Returns early when a load is pending or a fresh ad is already held, so overlapping calls
        // start at most one load.
        if (isLoadingAd || isAdAvailable()) {
            return;
        }
        isLoadingAd = true;
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(
                context,AD_UNIT_ID,
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoadingAd = false;
                        // Recording the load time here starts the 4-hour window that isAdAvailable
                        // checks.
                        loadTime = (new Date()).getTime();
                        Log.d(LOG_TAG, "onAdLoaded.");
                        // Shown at once while this activity waits for it; a load after it finished
                        // is only kept.
                        if (!isFinishing()) {
                            showAdIfAvailable(activity, mCompleteListener);
                        }
                        showMsg("开屏广告加载成功",isDebug);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        isLoadingAd = false;
                        Log.d(LOG_TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                        mAdsAdapter.onAdsResult(55,"SplashAdFailedToLoad " + loadAdError.getMessage());
                        showMsg("开屏广告加载失败" + loadAdError.getMessage(),isDebug);
                        // After code 55, the stored listener reports code 56 and finishes the
                        // activity, but only while it is not already finishing.
                        if (!isFinishing()) {
                            mCompleteListener.onShowAdComplete();
                        }
                    }
                });
    }

    /**
     * Reads the whole "MainAcName" asset into a string using the platform default charset; if
     * opening or reading throws IOException it returns an empty string.
     */
    private String readMainActivityName(){
        String result = "";
        try {
            InputStream inputStream = getAssets().open("MainAcName");

            int size = inputStream.available();
            byte[] buff = new byte[size];
            inputStream.read(buff);
            inputStream.close();

            result = new String(buff);
            Log.d("aa", result);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only calls finish(), which returns the user to the activity that started this one.
     */
    public void startMainActivity() {

        finish();
    }
    public void showMsg(final String msg, boolean isShow){
        if(isShow) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
