/*
 * Drives the ads bridge the way Unity does, one JSON string per showAd call, and reads the answers
 * that UnityPlayer's stub records in its static messages list. The helper idles the main looper
 * after each call, so any posted work has run before the next request. The test sends reward
 * video, interstitial and banner requests in a fixed order and checks every recorded answer
 * against one ordered list, so adding or moving a call changes that list.
 */
package com.brirenex.kms.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.belsalix.xsdk.admob.R;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Unity's showAd reaches the admob plugin, and each result comes back to java_XSDKADSMessage. */
@RunWith(RobolectricTestRunner.class)
public class AdsBridgeHelperTest {
    private static void showAd(String adType, String adId, String extra, String instanceid) {
        // The values are pasted in without escaping, so no argument may hold a quote or a
        // backslash.
        AdsBridgeHelper.showAd("{\"adType\":\"" + adType + "\",\"adId\":\"" + adId
                + "\",\"extra\":\"" + extra + "\",\"instanceid\":\"" + instanceid + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void adsAnswerUnity() throws Exception {
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Emptied after setup so that the list holds only answers to the calls below.
        UnityPlayer.messages.clear();

        showAd("rewardVideo", "reward-unit", "0", "reward1");
        showAd("rewardVideo", "reward-unit", "1", "reward1");
        showAd("interstitial", "inter-unit", "0", "inter1");
        showAd("interstitial", "inter-unit", "1", "inter1");
        showAd("banner", "banner-unit", "1", "banner1");
        // Child 1 of the banner container is taken as the ad view; after extra "1" the test
        // expects it pinned to the parent's top.
        View banner = ((RelativeLayout) game.findViewById(R.id.banner_view)).getChildAt(1);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams())
                .getRule(RelativeLayout.ALIGN_PARENT_TOP));
        showAd("banner", "banner-unit", "2", "banner1");

        List<String> got = new ArrayList<>();
        for (String line : UnityPlayer.messages) {
            // Each message is the target method, a space, then JSON; the part before the first
            // space must be KMSManager.java_XSDKADSMessage.
            assertEquals("KMSManager.java_XSDKADSMessage", line.substring(0, line.indexOf(' ')));
            JSONObject json = new JSONObject(line.substring(line.indexOf(' ') + 1));
            JSONObject data = json.getJSONObject("data");
            got.add(json.getInt("code") + " " + data.getString("adType") + " " + data.getString("instanceid"));
        }
        // List equality checks both count and order: ten answers, four for the video calls, four
        // for the interstitials and two for the banner.
        assertEquals(List.of("36 rewardVideo reward1", "30 rewardVideo reward1", "35 rewardVideo reward1",
                "23 rewardVideo reward1", "25 interstitial inter1", "20 interstitial inter1",
                "23 interstitial inter1", "25 interstitial inter1", "13 banner banner1", "14 banner banner1"), got);
    }
}
