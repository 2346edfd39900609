/*
 * Turns banner requests carrying string parameters into calls on the shared BannerWrapper, and
 * reports results to AdsWrapper under this adapter. showAds(int, Hashtable) reads the banner id,
 * notch height and position, and hideAds() hides the banner. setDebugMode must come before showAds
 * to have any effect. Most other interface methods are empty or return null or false.
 */
package com.belsalix.xsdk.admob.banner;

import android.app.Activity;
import android.content.Context;

import com.belsalix.xsdk.AdsWrapper;
import com.belsalix.xsdk.InterfaceAds;
import com.belsalix.xsdk.PluginWrapper;

import java.util.Hashtable;

public class BannerAdapter implements InterfaceAds {
	
	Activity mActivity;
	BannerAdapter mInstance;
	
	//实例ID
	String strInstanceId;
	String strBannerId;
	int bannerpositon = 0; //默认
	 
	//debug模式
	boolean isDebug = false;

    public BannerAdapter(Context context)
    {
    	// Casting the context throws ClassCastException unless it is an Activity.
    	// configDeveloperInfo has an empty body here, so the call below changes nothing.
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

	}
	@Override
	public void showAds(int id) {

	}
	@Override
	public void showAds(int id, Hashtable<String, String> info) {
		// With no bannerId, code 12 is reported and the wrapper is never called.
		if (info.get("bannerId")==null)
		{
			onAdsResult(12,"bannerId is null");
			return ;
		}
		String bannerid= info.get("bannerId");
		int notchheight = 0; //默认
		if (info.get("notchheight")!=null)
		{
			// A value that is not a number makes Integer.parseInt throw NumberFormatException.
			notchheight = Integer.parseInt(info.get("notchheight"));
		}
		// The field is reset on every call, so a call without bannerposition means bottom rather
		// than the value from the last call.
		bannerpositon = 0; //默认
		if (info.get("bannerposition")!=null)
		{
			bannerpositon = Integer.parseInt(info.get("bannerposition"));
			// Only 0 (bottom) and 1 (top) are kept; for example, "2" becomes 0.
			if (bannerpositon != 0 && bannerpositon != 1)
				bannerpositon = 0;
		}

		//显示AD
		BannerWrapper.getInstance().initBanner(mActivity,mInstance,bannerid,this.isDebug,notchheight,bannerpositon);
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
	public void hideAds() {
		BannerWrapper.getInstance().CloseBanner();
	}

	@Override
	public void hideAds(String placementId) {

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
