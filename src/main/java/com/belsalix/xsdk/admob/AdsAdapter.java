/*
 * Routes ad requests, by position code, to per-type adapters kept in adsMap and keyed by instance
 * id: 1 is splash, 2 is banner, 3 is interstitial and 7 is reward video. Splash and banner
 * adapters are created lazily by showAds. Interstitial and reward adapters are created only by
 * preloadAds, so showing either one before preloading reports code 24 or 33 through onAdsResult
 * and, in debug mode, shows a toast. The constructor schedules AdsWrapper.initSDK on the main
 * thread. The banner path also reads the notch height that AdsWrapper records.
 */
package com.belsalix.xsdk.admob;

import android.app.Activity;
import android.content.Context;

import com.belsalix.xsdk.InterfaceAds;
import com.belsalix.xsdk.PluginWrapper;
import com.belsalix.xsdk.admob.banner.BannerAdapter;
import com.belsalix.xsdk.admob.interstitial.InterstitialAdapter;
import com.belsalix.xsdk.admob.rewardvideo.RewardVideoAdapter;
import com.belsalix.xsdk.admob.splash.SplashAdapter;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;

public class AdsAdapter implements InterfaceAds{

    private Activity mActivity;
    private AdsAdapter mInstance;
    boolean isDebug = false;
    String strSplashId;
    String strInterId;
    String strRewardId;

    Object objSplash;
    Object objBanner;
    Object objIntestitial;
    Object objReward;

    InterfaceAds mRewardAds;

    /**
     * Keys are not separated by ad type. If the same instanceId is used for two positions, the
     * adapter stored first is reused for both.
     */
    HashMap<String, InterfaceAds> adsMap = new HashMap<>();

    public AdsAdapter(Context context)
    {
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        mActivity = (Activity) context;
        // mInstance is kept so that the anonymous Runnable and onAdsResult can pass this adapter
        // to the wrappers.
        mInstance = this;
        configDeveloperInfo(PluginWrapper.getDeveloperInfo());

    }

    @Override
    public String getPluginName() {
        return "Admob";
    }

    @Override
    public String getPluginVersion() {
        return "0.1.0.5";
    }

    @Override
    public String getSDKVersion() {
        return "20.5.0";
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdsWrapper
                        .getInstance()
                        .initSDK(mActivity,mInstance);
            }
        });
    }

    @Override
    public void showAds(int pos, Hashtable<String, String> info) {
        // Position codes other than 1, 2, 3 and 7 are silently ignored.
        switch (pos) {
            case 1:
                String strInstanceId = "splash";
                // info must be non-null. When it has no instanceId, the splash instance id
                // defaults to "splash".
                if (null != info.get("instanceId")) {
                    strInstanceId = info.get("instanceId");
                } else {
                    strInstanceId = "splash";
                }
                if (adsMap.get(strInstanceId) == null) {
                    InterfaceAds splashAd = new SplashAdapter(mActivity);
                    // The debug flag is copied once, at creation, so a later setDebugMode does not
                    // reach adapters that already exist.
                    splashAd.setDebugMode(isDebug);
                    adsMap.put(strInstanceId, splashAd);
                    // setId receives the map key, so each adapter learns the instance id it is
                    // stored under.
                    adsMap.get(strInstanceId).setId(strInstanceId);
                }
                adsMap.get(strInstanceId).showAds(pos, info);
                break;
            case 2:
                String strBannerId = info.get("bannerId");
                String strBannerposition = info.get("bannerposition");
                String strBannerInstanceId = "banner";
                if (null != info.get("instanceId")) {
                    strBannerInstanceId = info.get("instanceId");
                } else {
                    strBannerInstanceId = "banner";
                }
                if (adsMap.get(strBannerInstanceId) == null) {
                    InterfaceAds bannerAd = new BannerAdapter(mActivity);
                    bannerAd.setDebugMode(isDebug);
                    adsMap.put(strBannerInstanceId, bannerAd);
                    adsMap.get(strBannerInstanceId).setId(strBannerInstanceId);
                }
                // The banner gets a fresh table with only three keys, so instanceId and other keys
                // in info are not passed on. A missing bannerId or bannerposition is left out, since
                // Hashtable rejects null values.
                Hashtable<String, String> adinfo = new Hashtable<>();
                if (strBannerId != null) adinfo.put("bannerId", strBannerId);
                if (strBannerposition != null) adinfo.put("bannerposition", strBannerposition);
                // The notch height is read when the banner is shown. It stays 0 until AdsWrapper's
                // notch callback has recorded a notch.
                adinfo.put("notchheight", String.valueOf(AdsWrapper.getInstance().notchheight));
                adsMap.get(strBannerInstanceId).showAds(pos, adinfo);
                break;
            case 3:
                String strInterstitialInstanceId = "interstitial";
                if (null != info.get("instanceId")) {
                    strInterstitialInstanceId = info.get("instanceId");
                } else {
                    strInterstitialInstanceId = "interstitial";
                }
                // Interstitial adapters are never created on this path, only by preloadAds with
                // position 3.
                if (adsMap.get(strInterstitialInstanceId) != null) {
                    adsMap.get(strInterstitialInstanceId).showAds(pos, info);
                } else {
                    // Code 24 reports an interstitial show attempted before a preload; reward
                    // video uses 33 for the same case.
                    onAdsResult(24, "InterstitialAds is not loaded");
                    AdsWrapper
                            .getInstance()
                            .showMsg("InterstitialAds is not loaded", isDebug);
                }
                break;
            case 7:
                String strRewardInstanceId = "rewardVideo";
                if (null != info.get("instanceId")) {
                    strRewardInstanceId = info.get("instanceId");
                } else {
                    strRewardInstanceId = "rewardVideo";
                }
                if (adsMap.get(strRewardInstanceId) != null) {
                    adsMap.get(strRewardInstanceId).showAds(pos, info);
                } else {
                    onAdsResult(33, "RewardAds is not loaded");
                    AdsWrapper
                            .getInstance()
                            .showMsg("RewardAds is not loaded", isDebug);
                }
                break;
        }
    }

    @Override
    public void hideAds(String instanceId) {
        // An unknown instanceId is ignored. Callers that relied on the defaults must pass
        // "banner", "splash" and so on.
        if (adsMap.get(instanceId) != null) {
            adsMap.get(instanceId).hideAds();
        }
    }

    @Override
    public void destroyAds() {

    }

    @Override
    public void preloadAds(int pos, Hashtable<String, String> info) {
        switch (pos) {
            case 3: {
                // A second preload with the same instanceId reuses the existing adapter and calls
                // preloadAds on it again.
                String strInterstitialInstanceId = "interstitial";
                if (null != info.get("instanceId")) {
                    strInterstitialInstanceId = info.get("instanceId");
                } else {
                    strInterstitialInstanceId = "interstitial";
                }
                if (adsMap.get(strInterstitialInstanceId) == null) {
                    InterfaceAds interstitialAd = new InterstitialAdapter(mActivity);
                    interstitialAd.setDebugMode(isDebug);
                    adsMap.put(strInterstitialInstanceId, interstitialAd);
                    adsMap.get(strInterstitialInstanceId).setId(strInterstitialInstanceId);
                }
                adsMap.get(strInterstitialInstanceId).preloadAds(pos, info);
            }
            break;
            case 7: {
                String strRewardInstanceId = "rewardVideo";
                if (null != info.get("instanceId")) {
                    strRewardInstanceId = info.get("instanceId");
                } else {
                    strRewardInstanceId = "rewardVideo";
                }
                if (adsMap.get(strRewardInstanceId) == null) {
                    InterfaceAds rewardAd = new RewardVideoAdapter(mActivity);
                    rewardAd.setDebugMode(isDebug);
                    adsMap.put(strRewardInstanceId, rewardAd);
                    adsMap.get(strRewardInstanceId).setId(strRewardInstanceId);
                }
                adsMap.get(strRewardInstanceId).preloadAds(pos, info);
            }
            break;
            // Splash and banner have no preload path; they load only when shown.
            default:
                break;
        }
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        // The flag only affects adapters created after this call, as well as the toasts raised
        // directly by this class.
        isDebug = debugMode;
    }

    @Override
    public boolean isSupportFunction(String methodName) {
        // As in the analytics adapter, any public method name matches, including the ones
        // inherited from Object.
        Method[] methods = AdsAdapter.class.getMethods();
        for (Method method : methods) {
            if (method.getName().equals(methodName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void showAds(int pos) {

    }

    @Override
    public void hideAds() {

    }

    public void onAdsResult(int code, String msg) {
        // Reports through the shared com.belsalix.xsdk.AdsWrapper, not the admob AdsWrapper of the
        // same simple name.
        com.belsalix.xsdk.AdsWrapper.onAdsResult(mInstance,
                code,
                msg);
    }

    @Override
    public void setId(String id) {

    }

    @Override
    public String getId() {
        // The returned id is fixed, and setId above discards its argument.
        return "Admob";
    }

}
