/*
 * Shows an ad on the UI thread when Unity asks for one and reports the result back to Unity as
 * JSON. showAd reads adType from the JSON argument and passes the raw argument to the ad service.
 * The service's callback then builds a reply holding code, msg and data, and callback sends that
 * reply to the Unity object named by AppConst.MSG_OBJECT, under the method name held in
 * MSG_XSDK_ADS.
 */
package com.brirenex.kms.bridge;

import android.app.Activity;

import com.belsalix.xsdk.InterfaceAds;
import com.brirenex.kms.ads.AdCallback;
import com.brirenex.kms.ads.AdService;
import com.unity3d.player.AppConst;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

//播放一个视频广告，完成后返回给客户端
public class AdsBridgeHelper {
    static Activity mActivity;
    static HashMap<String, InterfaceAds> hashAds = new HashMap<String, InterfaceAds>();
    static HashMap<String, AdCallback> hashCallBack = new HashMap<String, AdCallback>();
    /**
     * Name of the Unity-side method that receives ad results.
     */
    static String MSG_XSDK_ADS = "java_XSDKADSMessage";

    public static void showAd(final String param) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The callback below captures this map, so the adType read here is carried into
                // the reply; if parsing fails, the map stays empty and the ad is still requested.
                final HashMap adInfo = new HashMap();
                try {
                    JSONObject json = new JSONObject(param);
                    adInfo.put("adType", json.getString("adType"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AdService.getInstance().showAd(UnityPlayer.currentActivity, param, new AdCallback() {
                    @Override
                    public void onVideoResult(String adType, int code, String msg) {
                        JSONObject jsonback = new JSONObject();
                        try {
                            // instanceid holds the adType that the service passes back, alongside
                            // the adType Unity sent, so data looks like {adType: sent, instanceid:
                            // reported}.
                            adInfo.put("instanceid", adType);
                            jsonback.put("code", code);
                            jsonback.put("msg", msg);
                            jsonback.put("data", new JSONObject(adInfo));
                            callback(jsonback);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    private static void callback(JSONObject json) throws JSONException {
        System.out.println("java: callback event");
        System.out.println(json.toString());
        JavaCallUnity.UnitySendMessage(AppConst.MSG_OBJECT, MSG_XSDK_ADS, json.toString());
    }

}
