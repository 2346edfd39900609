/*
 * Adapts the plugin's InterfaceAds contract to rewarded video ads. preloadAds takes the
 * "rewardVideoId" entry from the config and passes it to the shared RewardVideoWrapper, together
 * with the host activity, this adapter and the debug flag; the wrapper then loads the ad. showAds
 * with a config asks the same wrapper to show the ad. Results come back through onAdsResult, which
 * forwards each code and message to AdsWrapper tagged with this adapter. Most other interface
 * methods do nothing or return null or false.
 */
package com.belsalix.xsdk.admob.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.belsalix.xsdk.AdsWrapper;
import com.belsalix.xsdk.InterfaceAds;
import com.belsalix.xsdk.PluginWrapper;

import java.util.Hashtable;

public class RewardVideoAdapter implements InterfaceAds {
    RewardVideoAdapter mInstance;
    Activity mActivity;
    boolean isDebug = false;
    /**
     * Defaults to "0" until setId replaces it; getId returns it unchanged.
     */
    String strInstanceId = "0";

    public RewardVideoAdapter(Context context) {
        // The context must be an Activity or this cast throws ClassCastException; the wrapper
        // later loads and shows ads against it.
        mActivity = (Activity)context;
        mInstance = this;
        configDeveloperInfo(PluginWrapper.getDeveloperInfo());
    }

    public void onAdsResult(int code, String msg){
        AdsWrapper.onAdsResult(this, code, msg);
    }

    @Override
    public String getPluginVersion() {
        return null;
    }

    @Override
    public String getPluginName() {
        return null;
    }

    @Override
    public void setDebugMode(boolean isDebug) {
        this.isDebug = isDebug;
    }

    @Override
    public void setId(String id) {
        this.strInstanceId = id;
    }

    @Override
    public String getId() {
        return this.strInstanceId;
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> devInfo) {

    }

    @Override
    public void showAds(int pos) {

    }

    @Override
    public void showAds(int pos, Hashtable<String,String> adsConf) {
        // Ignores pos and adsConf. The wrapper shows whatever ad an earlier preloadAds loaded, or
        // it reports code 33 and may start a load.
        RewardVideoWrapper.getInstance().showReward();
    }

    @Override
    public void hideAds() {

    }

    @Override
    public void hideAds(String instanceId) {

    }

    @Override
    public void destroyAds() {

    }

    @Override
    public boolean isSupportFunction(String functionName) {
        return false;
    }

    @Override
    public String getSDKVersion() {
        return null;
    }

    @Override
    public void preloadAds(int pos, Hashtable<String, String> adsConf) {
        // A missing "rewardVideoId" key reports code 33 and returns before the wrapper is touched,
        // so no load starts.
        if(adsConf.get("rewardVideoId") == null){
            onAdsResult(33, "rewardId is null");
            return;
        }

        String rewardId = adsConf.get("rewardVideoId");

        // mInstance is this same adapter; the wrapper keeps it and reports load, show and reward
        // events to it.
        RewardVideoWrapper.getInstance().initRewardSDK(mActivity, mInstance, rewardId, isDebug);
    }
}
