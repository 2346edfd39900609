/*
 * Adapts the plugin's InterfaceAds contract to app open splash ads. showAds with a config reads
 * the "splashId" entry and passes it to the shared SplashWrapper, together with the host activity,
 * this adapter and the debug flag; the wrapper then starts the splash activity. Result codes flow
 * back through onAdsResult to AdsWrapper. preloadAds does nothing here, and each show starts a new
 * activity that loads its own ad.
 */
package com.belsalix.xsdk.admob.splash;

import android.app.Activity;
import android.content.Context;

import com.belsalix.xsdk.AdsWrapper;
import com.belsalix.xsdk.InterfaceAds;
import com.belsalix.xsdk.PluginWrapper;

import java.util.Hashtable;

public class SplashAdapter implements InterfaceAds {
    SplashAdapter mInstance;
    Activity mActivity;
    boolean isDebug = false;
    /**
     * Defaults to "undefine" until setId replaces it.
     */
    String strInstanceId = "undefine";

    public SplashAdapter(Context context) {
        // The context must be an Activity or this cast throws; SplashWrapper starts the splash
        // activity from it.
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
        // A missing "splashId" key reports code 53 and returns, so no splash activity is started.
        if(adsConf.get("splashId") == null){
            onAdsResult(53, "SplashId is null");
            return;
        }

        String splashId = adsConf.get("splashId");
        SplashWrapper.getInstance().initSplashSDK(mActivity,mInstance, splashId,isDebug);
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

    }
}
