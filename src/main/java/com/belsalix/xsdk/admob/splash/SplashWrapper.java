/*
 * Shared holder for the splash settings. initSplashSDK stores the debug flag, activity, adapter
 * and ad unit id on the single instance, then starts Admob_SplashActivity from the stored
 * activity. That activity reads the id, adapter and flag back through the getters in onCreate, so
 * all fields must be set before the start.
 */
package com.belsalix.xsdk.admob.splash;

import android.app.Activity;
import android.content.Intent;

public class SplashWrapper {
    private static final String LOG_TAG = "admob.SplashWrapper";
    private static SplashWrapper mInstance = null;
    public String strSplashId="";
    boolean isSplashDebug = false;
    Activity mActivity;
    SplashAdapter mAdmobIntance;

    public SplashWrapper() {
    }

    public static SplashWrapper getInstance() {
        if (null == mInstance) {
            mInstance = new SplashWrapper();
        }
        return mInstance;
    }


    public void initSplashSDK(Activity activity, SplashAdapter adapter, String splashId, Boolean isDebug){
        // Makes this object the singleton, so the getInstance calls below and in the splash
        // activity all read from this same object.
        mInstance = this;
        SplashWrapper.getInstance().setDebugMode(isDebug);
        SplashWrapper.getInstance().setActivity(activity);
        SplashWrapper.getInstance().setAdmobInstance(adapter);
        SplashWrapper.getInstance().setSplashId(splashId);
        // In debug mode the stored id is replaced by a fixed ad unit id.
        if(isDebug) {
            SplashWrapper.getInstance().setSplashId("ca-app-pub-3940256099942544/3419835294");
        }

        ShowSplashActivity();
    }


    public void setSplashId(String strSplashId){
        this.strSplashId = strSplashId;
    }

    public String getStrSplashId(){
        return this.strSplashId;
    }

    public void setAdmobInstance(SplashAdapter adapter){
        this.mAdmobIntance = adapter;
    }

    public SplashAdapter getAdmobInstance(){
        return this.mAdmobIntance;
    }


    public void setActivity(  Activity activity){
       this.mActivity = activity;
    }

    public Activity getActivity(){
        return  this.mActivity;
    }

    public void setDebugMode(Boolean isDebug){
        this.isSplashDebug = isDebug;
    }

    public Boolean getDebugMode(){
        return this.isSplashDebug;
    }

    private void ShowSplashActivity()
    {
        Intent intent = new Intent(mActivity, Admob_SplashActivity.class);
        // Uses the stored activity as the context, so setActivity must run before this call.
        mActivity.startActivity(intent);
    }


}
