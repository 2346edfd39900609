/*
 * Checks how the analytics bridge sends events to the Adjust, AppsFlyer and Firebase stubs, each
 * of which records its calls in a static list. logEvent is private, so the test reaches it by
 * reflection, then idles the main looper so that posted work has run before the lists are read.
 * sent() adds up the three lists, which lets a test show that a call reached no plugin at all.
 */
package com.brirenex.kms.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppsFlyerLib;
import com.belsalix.xsdk.AgentManger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsBridgeHelperTest {

    private static void logEvent(String json) throws Exception {
        Method logEvent = AnalyticsBridgeHelper.class.getDeclaredMethod("logEvent", String.class);
        logEvent.setAccessible(true);
        logEvent.invoke(null, json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int sent() {
        return Adjust.calls.size() + AppsFlyerLib.calls.size() + FirebaseAnalytics.calls.size();
    }

    @Test
    public void logEventReachesAllOrTheNamedPlugin() throws Exception {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // The stubs' lists are static and outlive each test, so they are emptied once setup is
        // done.
        Adjust.calls.clear();
        AppsFlyerLib.calls.clear();
        FirebaseAnalytics.calls.clear();

        // An empty xsdkName goes to all three plugins; eventParam is itself a JSON string, and
        // {"level":5} is expected to arrive as the map {level=5}.
        logEvent("{\"eventType\":\"level_up\",\"xsdkName\":\"\",\"eventParam\":\"{\\\"level\\\":5}\"}");
        assertEquals(List.of("trackEvent level_up {level=5}"), Adjust.calls);
        assertEquals(List.of("logEvent level_up {level=5}"), AppsFlyerLib.calls);
        assertEquals(List.of("logEvent level_up {level=5}"), FirebaseAnalytics.calls);

        // Naming firebase reaches only Firebase: the empty eventParam becomes {}, and the total
        // goes from 3 to 4.
        logEvent("{\"eventType\":\"purchase\",\"xsdkName\":\"firebase\",\"eventParam\":\"\"}");
        assertEquals("logEvent purchase {}", FirebaseAnalytics.calls.get(1));
        assertEquals(4, sent());

        // A name that matches no plugin sends nothing, so the total stays at 4.
        logEvent("{\"eventType\":\"lost\",\"xsdkName\":\"Unknown\",\"eventParam\":\"\"}");
        assertEquals(4, sent());
    }

    @Test
    public void sharedPropertiesStopAtTheDefaultPluginsSupportCheck() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // The test rests on the default plugin reporting no support, so the bridge is expected to
        // drop the call before any plugin is reached.
        assertFalse(AgentManger.getInstance().getAnalyticsPlugin().isSupportFunction("setSharedProperties"));
        int before = sent();

        AnalyticsBridgeHelper.setSharedProperties("{\"channel\":\"test\"}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before, sent());
    }
}
