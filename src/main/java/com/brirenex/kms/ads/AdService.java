/*
 * Routes ad requests given as a JSON string to the XSDK ads plugin and returns results through
 * per-instance callbacks. showAd parses adType, adId, extra and instanceid, registers the caller's
 * AdCallback in hashCallBack under the instance id, then takes the banner, interstitial or
 * reward-video path; onVideoResult later looks the callback up by that same id. Interstitials and
 * reward videos take two calls: a request with extra "0" preloads and keeps the plugin in
 * mInterAds or mVideoAds, and a later request with any other extra shows from that kept field. One
 * lazily created instance holds this state for all callers.
 */
package com.brirenex.kms.ads;

import android.app.Activity;
import android.widget.Toast;

import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceAds;
import com.belsalix.xsdk.PluginWrapper;

import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class AdService {
    /**
     * Created by getInstance; all ad state below lives on this one object.
     */
    static AdService mAdsService;

    /**
     * One AdCallback per instance id; a later showAd with the same id replaces the earlier
     * callback, so results for that id go to the newest caller.
     */
    HashMap<String, AdCallback> hashCallBack = new HashMap<>();
    /**
     * Reward-video plugins keyed by instance id, filled by loadRewardVideo.
     */
    HashMap<String, InterfaceAds> hashAds = new HashMap<>();

    /**
     * Each field holds the plugin from the latest load or show of its kind; showInterstitial and
     * showRewardVideo read these fields instead of fetching a plugin, so a show depends on an
     * earlier load.
     */
    InterfaceAds mBannerAds;
    InterfaceAds mInterAds;
    InterfaceAds mVideoAds;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AdService getInstance(){
        if (mAdsService == null){
            mAdsService = new AdService();
        }
        return mAdsService;
    }

    /**
     * The activity is not used; only the XSDK callback is registered.
     */
    public void initAdService(Activity activity) {
        initXsdkAdCallback(); // For XSDK
    }

    public void initXsdkAdCallback() {
        // Every call hands a new XsdkAdCallback to PluginWrapper.addCallback.
        PluginWrapper.addCallback(new XsdkAdCallback());
    }

    /**
     * 公共方法 展示广告
     * @param activity 当前Activity
     * @param adjson 广告类型参数
     * @param callback 广告结果回调
     */
    public void showAd(Activity activity, String adjson, AdCallback callback){
        System.out.println("java: adjson" + adjson);
        // getString throws if any of the four keys is missing. The catch reports it with code 1
        // under the key "unknown", as an empty adType is.
        try {
            JSONObject jsonObject = new JSONObject(adjson);
            String adType = jsonObject.getString("adType");

            if (adType.equals("")){
                System.out.println("java: adType is null");
                String id = "unknown";
                // Stored before onVideoResult, because that method reads the callback back from
                // hashCallBack by this id.
                hashCallBack.put(id, callback);
                onVideoResult(id,1,"adType is null");
                return;
            }

            String adId = jsonObject.getString("adId");
            String extra = jsonObject.getString("extra");
            String instanceid = jsonObject.getString("instanceid");
            // An empty instanceid falls back to adType:
            // {"adType":"rewardVideo","adId":"a1","extra":"0","instanceid":""} registers the
            // callback under "rewardVideo" and preloads with that instance id.
            if (instanceid.equals("")) {
                instanceid = adType;
            }

            // Registered before the adId check so that the error report below, and any report from
            // the load paths, can find the callback.
            hashCallBack.put(instanceid, callback);

            if (adId.equals("")) {
                // 广告Id为空
                onVideoResult(instanceid, 1, "adId is null");
                return;
            }

            // Only these three types are handled; any other adType does nothing and reports no
            // result, though its callback stays registered.
            switch (adType){
                case "banner":
                    showBanner(activity, adId, extra, instanceid);
                    break;
                case "interstitial":
                    // extra "0" preloads; every other value, including "", shows the ad loaded
                    // earlier.
                    if (extra.equals("0")){
                        loadInterstitial(activity, adId,instanceid);
                    } else {
                        showInterstitial(activity, adId,instanceid);
                    }
                    break;
                case "rewardVideo":
                    if (extra.equals("0")){
                        loadRewardVideo(activity, adId,instanceid);
                    } else {
                        showRewardVideo(activity, adId,instanceid);
                    }
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            // Calls the passed callback directly, since the exception can occur before the
            // callback is stored in hashCallBack.
            callback.onVideoResult("unknown", 1, e.getMessage());
        }
    }

    /**
     * showBanner 展示Banner（extra为"2"时关闭Banner，为"1"时bannerposition为1，否则为0）
     * @param activity 当前Activity
     * @param originBannerId 广告id
     * @param extra 展示参数
     * @param instanceid 实例Id
     */
    private void showBanner(Activity activity, String originBannerId, String extra, String instanceid) {
        if (extra.equals("2")) {
            closeBanner(activity, originBannerId, instanceid);
            return;
        }
        // If the plugin lookup returns null, nothing is shown and no result is reported.
        mBannerAds = AgentManger.getInstance().getAdsPlugin();
        if (mBannerAds != null) {
            mBannerAds.setDebugMode(false);
            Hashtable<String, String> params = new Hashtable<String, String>();
            if (!originBannerId.equals("")){
                params.put("bannerId", originBannerId);
            }
            // Coming from showAd, instanceid is never empty because an empty value was replaced by
            // adType; the "banner" fallback gives that same id.
            if (!instanceid.equals("")){
                params.put("instanceId", instanceid);
            } else {
                params.put("instanceId", "banner");
            }
            if (extra.equals("1")){
                params.put("bannerposition", "1");
            } else {
                params.put("bannerposition", "0");
            }

            // This class passes type code 2 for banners, 3 for interstitials and 7 for reward
            // videos.
            mBannerAds.showAds(2, params);
        }
    }

    /**
     * loadInterstitial 加载插屏（xsdk为先加载后展示，不是直接加载展示）
     * @param activity 当前Activity
     * @param originAdId 广告id
     * @param instanceid 实例Id
     */
    private void loadInterstitial(Activity activity, String originAdId, String instanceid) {
        mInterAds = AgentManger.getInstance().getAdsPlugin();
        if (mInterAds != null) {
            mInterAds.setDebugMode(false);
            Hashtable<String, String> params = new Hashtable<String, String>();
            if (!originAdId.equals("")){
                params.put("interstitialId", originAdId);
            }
            if (!instanceid.equals("")){
                params.put("instanceId", instanceid);
            } else {
                params.put("instanceId", "interstitial");
            }
            // Preload only; showInterstitial later shows the ad from this same mInterAds.
            mInterAds.preloadAds(3, params);
        }
    }

    /**
     * showInterstitial 展示插屏
     * @param activity 当前Activity
     * @param originAdId 广告id
     * @param instanceid 实例Id
     */
    private void showInterstitial(Activity activity, String originAdId, String instanceid) {
        // Uses mInterAds left by an earlier loadInterstitial; with none, a short toast appears and
        // no result is reported.
        if (mInterAds != null) {
            mInterAds.setDebugMode(false);
            Hashtable<String, String> params = new Hashtable<String, String>();
            if (!originAdId.equals("")){
                params.put("interstitialId", originAdId);
            }
            if (!instanceid.equals("")){
                params.put("instanceId", instanceid);
            } else {
                params.put("instanceId", "interstitial");
            }
            mInterAds.showAds(3, params);
        } else {
            Toast.makeText(activity, "请先加载插屏广告", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * loadRewardVideo 加载激励视频
     * @param activity 当前Activity
     * @param originAdId 广告id
     * @param instanceid 实例Id
     */
    private void loadRewardVideo(Activity activity, String originAdId, String instanceid) {
        mVideoAds = AgentManger.getInstance().getAdsPlugin();
        if (mVideoAds != null) {
            mVideoAds.setDebugMode(false);
            // The plugin is stored under the instance id and read straight back for the preload,
            // so hashAds.get finds it here.
            hashAds.put(instanceid, mVideoAds);

            Hashtable<String, String> params = new Hashtable<String, String>();
            if (!originAdId.equals("")){
                params.put("rewardVideoId", originAdId);
            }
            if (!instanceid.equals("")){
                params.put("instanceId", instanceid);
            } else {
                params.put("instanceId", "rewardVideo");
            }
            hashAds.get(instanceid).preloadAds(7, params);
        } else {
            System.out.println("java: mVideoAds == null");
            // Code 33 with "AdPlugin initFailed" goes to the callback registered under this
            // instance id when no plugin is available.
            int errCode = 33;
            String errData = "AdPlugin initFailed";
            onVideoResult(instanceid, errCode, errData);
        }
    }

    /**
     * closeBanner 关闭Banner
     * @param activity 当前Activity
     * @param originBannerId 广告id
     * @param instanceid 实例Id
     */
    private void closeBanner(Activity activity, String originBannerId, String instanceid) {
        mBannerAds = AgentManger.getInstance().getAdsPlugin();
        if (mBannerAds != null) {
            // An empty instanceid hides the default "banner" instance, matching the fallback id
            // showBanner uses.
            if (instanceid.equals("")){
                mBannerAds.hideAds("banner");
            } else {
                mBannerAds.hideAds(instanceid);
            }
        }
    }

    /**
     * showRewardVideo 展示激励视频
     * @param activity 当前Activity
     * @param originAdId 广告id
     * @param instanceid 实例Id
     */
    private void showRewardVideo(Activity activity, String originAdId, String instanceid) {
        // Uses the mVideoAds field set by the latest loadRewardVideo, not the hashAds entry for
        // this instance id; with none, a toast appears and no result is reported.
        if (mVideoAds != null) {
            mVideoAds.setDebugMode(false);
            Hashtable<String, String> params = new Hashtable<String, String>();
            if (!originAdId.equals("")){
                params.put("rewardVideoId", originAdId);
            }
            if (!instanceid.equals("")){
                params.put("instanceId", instanceid);
            } else {
                params.put("instanceId", "rewardVideo");
            }
            mVideoAds.showAds(7, params);
        } else {
            Toast.makeText(activity, "请先加载视频广告", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 广告结果 回调给注册的callback
     * @param id 实例Id
     * @param errCode 结果码
     * @param errData 结果信息
     */
    public void onVideoResult(String id, int errCode, String errData){
        // The callback must already be registered under id; showAd registers it before every call
        // it makes here.
        hashCallBack.get(id).onVideoResult(id, errCode, errData);
    }
}
