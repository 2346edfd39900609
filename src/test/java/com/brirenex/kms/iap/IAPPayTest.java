/*
 * Tests the pay round trip: Unity asks to pay, the IAP React view appears, JS is told only once
 * the view reports it is ready, and JS's results go back to Unity. Its static helpers are shared
 * with IAPJsCallsTest. js finds the IAP native module in the current React context, viewShown
 * looks for a ReactRootView among the content view's children, and map builds a map from
 * alternating keys and values.
 */
package com.brirenex.kms.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.brirenex.kms.bridge.IAPBridgeHelper;
import com.brirenex.kms.iap.module.IAPReactJavaModule;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IAPPayTest {
    private UnityPlayerActivity activity;

    @Before
    public void start() {
        // Both recorders are static in the stubs, so they are cleared after setup and the setup's
        // own traffic is not compared.
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ReactContext.jsCalls.clear();
        UnityPlayer.messages.clear();
    }

    static IAPReactJavaModule js() {
        return (IAPReactJavaModule) IAPService.getInstance().getCurrentReactContext().getNativeModule("IAPReactJavaModule");
    }

    static boolean viewShown(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only direct children are checked, so a root view nested deeper would not count.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ReactRootView) return true;
        }
        return false;
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Keys sit at even indexes and values at odd ones; an odd count throws
        // ArrayIndexOutOfBoundsException when it reaches the last key, and a null value is kept.
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    @Test
    public void payFromUnityReachesJsAfterInitAndJsResultsReachUnity() {
        IAPBridgeHelper.doPay("{\"product_id\":\"gems\",\"notify_url\":\"\",\"amount\":6}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewShown(activity));
        // Nothing goes to JS yet: the pay request waits until the view reports that init
        // succeeded.
        assertEquals(List.of(), ReactContext.jsCalls);

        js().onIAPViewInitSuccess(true);
        // The expected event drops the empty notify_url and carries amount 6 as the string "6".
        assertEquals(List.of("RCTDeviceEventEmitter.emit IAP_NATIVE_PAY_IN_KMS "
                + Arguments.makeNativeMap(map("amount", "6", "product_id", "gems"))), ReactContext.jsCalls);

        js().payInKmsSuccessful();
        js().payInKmsFailed(Arguments.makeNativeMap(map("Ret", 2, "Message", "declined")));
        // A success sends only isSuccess true; a failure maps Ret to code and Message to msg.
        assertEquals(List.of("KMSManager.java_KMSIAPMessage {\"isSuccess\":true}",
                "KMSManager.java_KMSIAPMessage {\"isSuccess\":false,\"code\":2,\"msg\":\"declined\"}"), UnityPlayer.messages);
    }
}
