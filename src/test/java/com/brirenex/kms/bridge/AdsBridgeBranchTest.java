/*
 * Sends ad requests through AdsBridgeHelper.showAd and checks the Unity messages and toasts that
 * come back when no ad is shown.
 */
package com.brirenex.kms.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Requests that reach no ad: answered with code 1 at once, or only a toast. */
@RunWith(RobolectricTestRunner.class)
public class AdsBridgeBranchTest {
    private static void showAd(String json) {
        AdsBridgeHelper.showAd(json);
        // Idling runs the posted handling so its message or toast can be checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emptyAdTypeOrAdIdAnswersOne() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayer.messages.clear();

        // With an empty adType the request is answered with code 1, and its instanceid a1 is
        // reported as unknown.
        showAd("{\"adType\":\"\",\"adId\":\"unit\",\"extra\":\"0\",\"instanceid\":\"a1\"}");
        // With an empty adId code 1 is sent, and the empty instanceid is reported as the adType,
        // banner.
        showAd("{\"adType\":\"banner\",\"adId\":\"\",\"extra\":\"1\",\"instanceid\":\"\"}");

        assertEquals(List.of(
                "KMSManager.java_XSDKADSMessage {\"code\":1,\"msg\":\"adType is null\",\"data\":{\"adType\":\"\",\"instanceid\":\"unknown\"}}",
                "KMSManager.java_XSDKADSMessage {\"code\":1,\"msg\":\"adId is null\",\"data\":{\"adType\":\"banner\",\"instanceid\":\"banner\"}}"),
                UnityPlayer.messages);
    }

    @Test
    public void showWithoutLoadOnlyToasts() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayer.messages.clear();

        showAd("{\"adType\":\"rewardVideo\",\"adId\":\"unit\",\"extra\":\"1\",\"instanceid\":\"r1\"}");
        // Showing a reward video or an interstitial without loading posts only a toast, each with
        // its own text, and no Unity message.
        assertEquals("请先加载视频广告", ShadowToast.getTextOfLatestToast());
        showAd("{\"adType\":\"interstitial\",\"adId\":\"unit\",\"extra\":\"1\",\"instanceid\":\"i1\"}");
        assertEquals("请先加载插屏广告", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), UnityPlayer.messages);
    }
}
