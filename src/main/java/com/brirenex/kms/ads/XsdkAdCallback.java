package com.brirenex.kms.ads;

import com.belsalix.xsdk.InterfaceAds;
import com.belsalix.xsdk.PluginCallback;

/**
 * Hands an ads plugin's result to AdService under the reporting ad adapter's instance id.
 */
public class XsdkAdCallback implements PluginCallback {
    @Override
    public void onActionResult(Object plugin, int code, String msg) {
        if (plugin instanceof InterfaceAds) {
            AdService.getInstance().onVideoResult(((InterfaceAds) plugin).getId(), code, msg);
        }
    }
}
