/*
 * Shows one AdMob adaptive banner laid over an activity's content, with a close button, at the top
 * or the bottom. initBanner inflates a layout, places the AdView and the button, adds the
 * container with addContentView and starts loadBanner. The AdListener set there turns SDK events
 * into result codes on the static adapter. CloseBanner, from the adapter or from the button, only
 * makes the container invisible, so the same view can be shown again.
 */
package com.belsalix.xsdk.admob.banner;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.belsalix.xsdk.PluginHelper;
import com.belsalix.xsdk.admob.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Arrays;

/**
 * Process-wide holder for a single banner. The first initBanner on an activity builds and attaches
 * the view. Later calls on that activity only make it visible again, so any id, debug flag, notch
 * height or position passed then is ignored.
 */
public class BannerWrapper {
    /**
     * Created again each time the container is rebuilt for a new activity.
     */
    AdView mBannerAdView;
    private static final String LOG_TAG = "admob.BannerWrapper";
    private static BannerWrapper mInstance;
    /**
     * Static and set only when the container is rebuilt; every listener and CloseBanner report
     * through it.
     */
    private static BannerAdapter mAdmobInstance;
    boolean mInited = false;
    boolean debugMode = false;
    Button btn_closed;
    RelativeLayout adContainerView;

    String strBannerId = "";

    private static final long COUNTER_TIME = 5;
    private long secondsRemaining;

    private long loadTime = 0;
    private boolean isDebugMode = false;// 是否调试模式
    /**
     * 0 places the banner at the bottom, 1 at the top.
     */
    int bannerposition = 0;

    String AD_UNIT_ID = "";

    /**
     * Created on the first call and shared after that.
     */
    public static BannerWrapper getInstance() {
        if (mInstance == null)
            mInstance = new BannerWrapper();
        return mInstance;
    }

    private Activity mActivity = null;

    public void initBanner(Activity activity, BannerAdapter admobInstance, String bannerid, Boolean debugMode, int notchheight,int bannerposition) {
        logD("initBanner");
        // The container is rebuilt only for a new activity. Re-showing just turns INVISIBLE back
        // into VISIBLE.
        if (adContainerView != null && activity == mActivity) {
            if (adContainerView.getVisibility() == View.INVISIBLE)
                adContainerView.setVisibility(View.VISIBLE);
        } else {
            this.bannerposition = bannerposition;
            mActivity = activity;
            mAdmobInstance = admobInstance;
            strBannerId = bannerid;

            // Debug mode replaces the caller's id with a fixed test unit id.
            if (debugMode) {
                // 使用测试id
                strBannerId = "ca-app-pub-3940256099942544/6300978111";
            }

            isDebugMode = debugMode;

            // The container fills the width and wraps its height.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            View view = View.inflate(activity, R.layout.admob__banner, null);
            adContainerView = view.findViewById(R.id.banner_view);
            btn_closed = view.findViewById(R.id.btn_banner_closed);
            btn_closed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CloseBanner();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Hidden until onAdLoaded, so a banner that fails to load has no close button.
            btn_closed.setVisibility(View.INVISIBLE);

            RelativeLayout.LayoutParams adparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // For the top position, both the banner and the button are pushed down by notchheight
            // pixels. The bottom branch ignores notchheight.
            if (this.bannerposition == 1) {
                adparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                adparams.topMargin = notchheight;
                RelativeLayout.LayoutParams adcloseparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                adcloseparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                adcloseparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                adcloseparams.topMargin = notchheight;
                btn_closed.setLayoutParams(adcloseparams);
            } else {
                adparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                RelativeLayout.LayoutParams adcloseparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                adcloseparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                adcloseparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                btn_closed.setLayoutParams(adcloseparams);

            }

            // Create a new ad view.
            mBannerAdView = new AdView(mActivity);
            mBannerAdView.setAdUnitId(strBannerId);

            AdSize adSize = getAdSize();
            // Set the adaptive ad size to the ad view.
            mBannerAdView.setAdSize(adSize);
            ((ViewGroup) adContainerView.getParent()).removeAllViews();
            // The removeAllViews just before this takes the container out of its inflated root;
            // addContentView below would throw IllegalStateException if the container still had a
            // parent.
            adContainerView.addView(mBannerAdView, adparams);

            // Adds the container on top of the existing content rather than replacing it.
            mActivity.addContentView(adContainerView, layoutParams);

            // Start loading the ad in the background.
            if (adSize != null)
                loadBanner();
        }
    }

    /**
     * Shows a toast only when debugMode is true.
     */
    public void showMsg(String msg, boolean debugMode) {
        if (debugMode) {
            Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void ShowBanner() {

    }

    /**
     * In debug mode a test device id is registered with MobileAds before the request is built. The
     * listener is set before loadAd so that no callback is missed. Results are reported as loaded
     * 13, failed 12, opened 10 and clicked 11; onAdClosed reports nothing.
     */
    public void loadBanner() {
        logD("loadBanner");
        if (isDebugMode) {
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList("B3EEABB8EE11C2BE770B684D95219ECB")).build();
            MobileAds.setRequestConfiguration(configuration);
        }

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        mBannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                logD("bannerAd onLoaded");
                mAdmobInstance.onAdsResult(13, "bannerAd onLoaded");
                showMsg("banner加载成功", isDebugMode);
                btn_closed.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                logD("bannerAd onAdFailedToLoad " + adError.getMessage());
                mAdmobInstance.onAdsResult(12, "bannerAd onAdFailedToLoad" + adError.getMessage());
                showMsg("banner加载失败" + adError, isDebugMode);
            }

            @Override
            public void onAdOpened() {
                logD("bannerAd onAdOpened");
                mAdmobInstance.onAdsResult(10, "bannerAd onAdOpened");
                showMsg("banner展示", isDebugMode);
            }

            @Override
            public void onAdClicked() {
                logD("onAdClicked");
                mAdmobInstance.onAdsResult(11, "bannerAd onAdClicked");
                showMsg("banner被点击", isDebugMode);
            }

            @Override
            public void onAdClosed() {
                logD("onAdClosed");
                showMsg("banner关闭", isDebugMode);
            }


        });
        mBannerAdView.loadAd(adRequest);
    }

    /**
     * The ad width in dp is the screen width in pixels divided by density. For example, 1080 px at
     * density 2.75 gives 392.7, which the int cast cuts to 392.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad
        // width.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                mActivity, adWidth);
    }

    /**
     * Code 14 is reported only when the container goes from VISIBLE to INVISIBLE, so a second
     * close reports nothing. The view stays attached and keeps its layout space.
     */
    public void CloseBanner() {
        if (adContainerView != null) {
            if (adContainerView.getVisibility() == View.VISIBLE) {
                adContainerView.setVisibility(View.INVISIBLE);
                mAdmobInstance.onAdsResult(14, "bannerAd Closed");
            }
        }

    }

    /**
     * 打印error日志
     *
     * @param msg 日志信息
     * @param e   异常或NULL
     */
    protected void logE(String msg, Exception e) {
        // A null exception picks the overload that takes no throwable.
        if (null == e) {
            PluginHelper.logE(LOG_TAG, msg);
        } else {
            PluginHelper.logE(LOG_TAG, msg, e);
        }
    }

    /**
     * 打印debug日志
     *
     * @param msg 日志信息
     */
    protected void logD(String msg) {
        // If debug logging throws, the failure is logged as an error instead of being passed on.
        try {
            PluginHelper.logD(LOG_TAG, msg);
        } catch (Exception e) {
            logE("logD error", e);
        }
    }
}
