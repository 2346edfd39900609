/*
 * Bridges a payment SDK wrapper into the plugin interface and reports every outcome as a code and
 * message through IAPWrapper. Constructing the adapter records it as the static instance and
 * starts SDK initialization on the main thread, which reports 5 on success and 6 on failure. A
 * purchase request also runs on the main thread. It reaches SDKWrapper only if the SDK is
 * initialized, the network is reachable and the product info is non-null; otherwise it reports 6,
 * 3 or 1, checked in that order.
 */
package com.belsalix.xsdk.googleplay;

import android.app.Activity;
import android.content.Context;

import com.belsalix.xsdk.IAPWrapper;
import com.belsalix.xsdk.ILoginCallback;
import com.belsalix.xsdk.InterfaceIAP;
import com.belsalix.xsdk.PluginHelper;
import com.belsalix.xsdk.PluginWrapper;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class IAPAdapter implements InterfaceIAP {
    private static final String LOG_TAG = "googleplay.IAPAdapter";
    private static boolean mDebug = false;
    private static IAPAdapter mInstance = null;
    private Context mActivity = null;

    public IAPAdapter(Context context) {
        // The cast throws ClassCastException for a context that is not an Activity.
        mActivity = (Activity) context;
        // This must be set before configDeveloperInfo, because initialization passes mInstance to
        // SDKWrapper and payResult reports through it.
        mInstance = this;
        configDeveloperInfo(PluginWrapper.getDeveloperInfo());
    }

    @Override
    public void configDeveloperInfo(final Hashtable<String, String> curDevInfo) {
        logD("configDeveloperInfo invoked " + curDevInfo.toString());
        // 初始化SDK
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A false return and an onFailed callback both end as code 6; only onSuccessed
                // gives 5.
                if (!SDKWrapper.getInstance().initSDK((Activity) mActivity, curDevInfo, mInstance, new ILoginCallback() {
                    @Override
                    public void onSuccessed(int code, String msg) {
                        // 初始化成功
                        payResult(5, msg);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // 初始化失败
                        payResult(6, "initSDK failed! " + msg);
                    }
                })) {
                    payResult(6, "SDKWrapper.getInstance().initSDK return false");
                }
            }
        });
    }

    // 实现具体的支付功能
    @Override
    public void payForProduct(final Hashtable<String, String> productInfo) {
        // isInited is checked when the runnable runs. If initialization has not completed by then,
        // the purchase is refused with code 6 and is not retried.
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // 判断sdk是否初始化成功
                if (!SDKWrapper.getInstance().isInited()) {
                    payResult(6, "inited fialed!");
                } else if (!PluginHelper.networkReachable(mActivity)) {
                    payResult(3, "Network not available!");
                } else if (productInfo == null) {
                    payResult(1, "ProductInfo error!");
                } else {
                    payInSDK(productInfo);
                }
            }
        });
    }

    private void payInSDK(Hashtable<String, String> productInfo) {
        SDKWrapper.getInstance().payInSDK(productInfo);
    }

    @Override
    public void setDebugMode(boolean debug) {
        mDebug = debug;
    }

    @Override
    public String getSDKVersion() {
        return SDKWrapper.getInstance().getSDKVersion();
    }

    @Override
    public String getPluginVersion() {
        return SDKWrapper.getInstance().getPluginVersion();
    }

    @Override
    public String getPluginName() {
        return SDKWrapper.getInstance().getPluginName();
    }

    /**
     * use reflect to check whether or not implement the function
     *
     * @param functionName function name
     * @return 是否支持此函数
     */
    @Override
    public boolean isSupportFunction(String functionName) {
        boolean ret = false;

        // getMethods also lists public methods inherited from Object, so a name like toString
        // returns true. Overloads are matched by name alone.
        Method methods[] = IAPAdapter.class.getMethods();

        for (Method method : methods) {
            if (method.getName().equals(functionName)) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    protected static void logE(String msg, Exception e) {
        PluginHelper.logE(LOG_TAG, msg, e);
    }

    protected static void logD(String msg) {
        PluginHelper.logD(LOG_TAG, msg);
    }

    /**
     * This reports with the static mInstance, which is the most recently constructed adapter and
     * not necessarily this one.
     */
    public void payResult(int code, String msg) {
        logD("payResult: " + code + " msg : " + msg);
        IAPWrapper.onPayResult(mInstance, code, msg);
    }
}
