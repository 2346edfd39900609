package com.brirenex.kms.ads;

import com.belsalix.xsdk.InterfaceAds;
import com.belsalix.xsdk.PluginCallback;

/**
 * Hands an ads plugin's result to AdService under the reporting ad adapter's instance id. Results
 * for ids that no showAd registered (the splash, or admob's own "Admob" reports) have no callback
 * to answer and are only logged.
 */
public class XsdkAdCallback implements PluginCallback {
    @Override
    public void onActionResult(Object plugin, int code, String msg) {
        if (plugin instanceof InterfaceAds) {
            String id = ((InterfaceAds) plugin).getId();
            if (AdService.getInstance().hashCallBack.get(id) == null) {
                System.out.println("java: no callback for " + id);
                return;
            }
            AdService.getInstance().onVideoResult(id, code, msg);
        }
    }
}
