/*
 * Turns preload and show requests into calls on the shared InterstitialWrapper, and reports
 * results to AdsWrapper under this adapter. preloadAds must run first to start a load;
 * setDebugMode must come before it to switch to the test unit. Most other interface methods are
 * empty or return fixed values.
 */
package com.belsalix.xsdk.admob.interstitial;

import android.app.Activity;
import android.content.Context;

import com.belsalix.xsdk.AdsWrapper;
import com.belsalix.xsdk.InterfaceAds;
import com.belsalix.xsdk.PluginWrapper;

import java.util.Hashtable;

public class InterstitialAdapter implements InterfaceAds{


	Activity mActivity;
	InterstitialAdapter mInstance;
	
	//实例ID
	String strInstanceId = "0";
	//debug模式
	boolean isDebug = false;
	
    public InterstitialAdapter(Context context)
    {
    	// The cast throws ClassCastException unless the context is an Activity.
    	mActivity = (Activity)context;
    	mInstance = this;
    	configDeveloperInfo(PluginWrapper.getDeveloperInfo());
    	
    }

	@Override
	public String getPluginVersion() {
		
		return null;
	}

	@Override
	public String getSDKVersion() {
		
		return null;
	}

	@Override
	public void destroyAds() {
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> devInfo) {
	}

	@Override
	public void preloadAds(int id, Hashtable<String, String> info) {
		// With no interstitialId, code 24 is reported and no load starts.
		if(info.get("interstitialId")==null)
		{
			onAdsResult(24,"interstitialId is null");
			return ;
		}
		String interstitialid= info.get("interstitialId");
		InterstitialWrapper.getInstance().initInterSDK(mActivity,mInstance,interstitialid,this.isDebug);
	 }

	@Override
	public void showAds(int id) {
	}
	
	@Override
	public void showAds(int id, Hashtable<String, String> info) {
		// The info table is ignored. If no ad is ready, the wrapper reports 24 and starts a new
		// load.
		InterstitialWrapper.getInstance().showInterstitial();
	}

	@Override
	public void hideAds() {
	}

	@Override
	public void hideAds(String placementId) {

	}

	@Override
	public boolean isSupportFunction(String funcName) {
		return false;
	}

	@Override
	public String getPluginName() {
		return null;
	}
	@Override
	public void setId(String id) {
		strInstanceId = id;
		
	}
	@Override
	public String getId() {
		return strInstanceId;
	}

	@Override
	public void setDebugMode(boolean debug) {
		isDebug = debug;
	}

	public void onAdsResult(int retcode,String msg)
	{
		AdsWrapper.onAdsResult(mInstance, retcode, msg);
	}

}
