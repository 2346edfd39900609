/*
 * Tests the native methods the IAP React view calls from JS: paying through the plugin, reading
 * module params and KMS config, showing an alert and closing the view. It borrows js, map and
 * viewShown from IAPPayTest. Each test starts a fresh activity, idles the main looper and empties
 * the recorded JS calls.
 */
package com.brirenex.kms.iap;

import static com.brirenex.kms.iap.IAPPayTest.js;
import static com.brirenex.kms.iap.IAPPayTest.map;
import static com.brirenex.kms.iap.IAPPayTest.viewShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.UserWrapper;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.brirenex.kms.bridge.IAPBridgeHelper;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IAPJsCallsTest {
    private UnityPlayerActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ReactContext.jsCalls.clear();
    }

    @Test
    public void iapJsPaysThroughThePluginClosesTheViewAndReadsConfig() throws Exception {
        // Opens the IAP view and marks it ready; the JS calls this produces are then cleared, so
        // only the payment's answer is compared.
        IAPBridgeHelper.doPay("{\"product_id\":\"gems\"}");
        js().onIAPViewInitSuccess(true);
        ReactContext.jsCalls.clear();

        // notify_url is passed as a real null value in the map.
        js().payForProduct(Arguments.makeNativeMap(map("product_id", "gems", "notify_url", null)));
        shadowOf(Looper.getMainLooper()).idle();
        // a user plugin's result is not the IAP JS's
        UserWrapper.onActionResult(AgentManger.getInstance().getUserPlugin(), 6, "cancel");
        // The user plugin's result adds nothing, so exactly one emit, with Code 1, is expected.
        assertEquals(List.of("RCTDeviceEventEmitter.emit IAP_NATIVE_XSDK_PAY_RESULT {\"Code\":1,\"Msg\":\"code: 1\"}"), ReactContext.jsCalls);

        assertEquals("USD", js().getModuleParams().toHashMap().get("currency"));
        assertEquals("sandbox", js().getKmsConfig().toHashMap().get("env"));

        List<String> got = new ArrayList<>();
        // The callback receives an event name and a button id; BUTTON_POSITIVE is -1, hence
        // "buttonClicked -1".
        js().showAlertDialog(Arguments.makeNativeMap(map("title", "Pay", "buttonPositive", "OK")), args -> got.add(args[0] + " " + args[1]));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("buttonClicked -1"), got);

        js().tryCloseIAPView();
        // the view closes from another thread that posts to the main looper
        for (int i = 0; i < 100 && viewShown(activity); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(viewShown(activity));
    }
}
