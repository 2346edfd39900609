/*
 * Drives the admob plugin under Robolectric through its banner, interstitial, reward video and
 * splash flows, and asserts the exact order of the result codes it reports. The tests idle the
 * main looper so that queued work runs before any codes or views are read.
 */
package com.belsalix.xsdk.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.InsetsState;
import android.view.View;
import android.view.ViewRootImpl;
import android.widget.RelativeLayout;

import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceAds;
import com.belsalix.xsdk.PluginWrapper;
import com.belsalix.xsdk.admob.splash.Admob_SplashActivity;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The admob plugin as the game reaches it: AgentManger's ads plugin, results through PluginWrapper. */
@RunWith(RobolectricTestRunner.class)
public class AdmobAdsTest {
    /**
     * Collects result codes in arrival order; JUnit makes a new instance for each test, so it
     * starts empty every time.
     */
    private final List<Integer> codes = new ArrayList<>();
    private UnityPlayerActivity game;

    private InterfaceAds start() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // The callback is added after setup, so codes sent during startup are not collected.
        PluginWrapper.addCallback((plugin, code, msg) -> codes.add(code));
        return AgentManger.getInstance().getAdsPlugin();
    }

    private static Hashtable<String, String> info(String... keyValues) {
        Hashtable<String, String> info = new Hashtable<>();
        for (int i = 0; i < keyValues.length; i += 2) info.put(keyValues[i], keyValues[i + 1]);
        return info;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void admobIsTheAdsPlugin() {
        InterfaceAds ads = start();
        assertTrue(ads instanceof AdsAdapter);
        assertEquals("Admob", ads.getPluginName());
    }

    @Test
    public void bannerAtTopClearsTheNotchAndClosesOnce() {
        InterfaceAds ads = start();
        // Feeds the window a cutout 60 pixels tall across the top, with its bounding rect from
        // 100,0 to 220,60, so the decor view's insets report a notch.
        ViewRootImpl root = game.getWindow().getDecorView().getViewRootImpl();
        InsetsState state = new InsetsState(root.getInsetsController().getState(), true);
        state.setDisplayCutout(new DisplayCutout(Insets.of(0, 60, 0, 0), null, new Rect(100, 0, 220, 60), null, null));
        root.getInsetsController().onStateChanged(state);
        idle();
        // Idling before and after getNotchHeight lets the inset change, and any read it queues,
        // finish before the banner is placed.
        AdsWrapper.getInstance().getNotchHeight();
        idle();

        // The first banner request has no bannerId; bannerposition 1 puts the banner at the top.
        ads.showAds(2, info("bannerposition", "1"));
        ads.showAds(2, info("bannerId", "banner-unit", "bannerposition", "1"));
        idle();
        View close = game.findViewById(R.id.btn_banner_closed);
        View banner = ((RelativeLayout) game.findViewById(R.id.banner_view)).getChildAt(1);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_TOP));
        // The top margin equals the cutout's 60-pixel height, so the banner sits below the notch.
        assertEquals(60, params.topMargin);
        assertEquals(View.VISIBLE, close.getVisibility());

        banner.performClick();
        close.performClick();
        ads.hideAds("banner");
        // The whole sequence is compared, so an extra or missing code from any of these steps
        // fails the test.
        assertEquals(List.of(12, 13, 11, 10, 14), codes);
    }

    @Test
    public void interstitialPreloadsShowsAndFails() {
        InterfaceAds ads = start();
        ads.preloadAds(3, info("interstitialId", "inter-unit"));
        idle();
        ads.showAds(3, info());
        idle();
        assertEquals(List.of(25, 20, 23, 25), codes);

        // Each of the three failing requests (an instance never loaded, an empty id and no id at
        // all) reports 24 once.
        codes.clear();
        ads.showAds(3, info("instanceId", "never-loaded"));
        ads.preloadAds(3, info("instanceId", "empty", "interstitialId", ""));
        ads.preloadAds(3, info("instanceId", "no-id"));
        idle();
        assertEquals(List.of(24, 24, 24), codes);
    }

    @Test
    public void rewardVideoLoadsShowsRewardsAndFails() {
        InterfaceAds ads = start();
        ads.preloadAds(7, info("rewardVideoId", "reward-unit"));
        idle();
        ads.showAds(7, info());
        idle();
        assertEquals(List.of(36, 30, 35, 23), codes);

        // The same three failures for reward video each report 33.
        codes.clear();
        ads.showAds(7, info("instanceId", "never-loaded"));
        ads.preloadAds(7, info("instanceId", "no-id"));
        ads.preloadAds(7, info("instanceId", "empty", "rewardVideoId", ""));
        idle();
        assertEquals(List.of(33, 33, 33), codes);
    }

    @Test
    public void splashActivityWaitsForItsAdThenFinishes() {
        InterfaceAds ads = start();
        // The first splash request carries no splashId; the loop then checks that both a real and
        // an empty splashId still start Admob_SplashActivity.
        ads.showAds(1, info());
        for (String splashId : new String[] {"splash-unit", ""}) {
            ads.showAds(1, info("splashId", splashId));
            Intent started = shadowOf(game).getNextStartedActivity();
            assertEquals(Admob_SplashActivity.class.getName(), started.getComponent().getClassName());
            // Building the started intent into an activity and idling lets the splash load its ad
            // and finish by itself.
            Admob_SplashActivity splash = Robolectric.buildActivity(Admob_SplashActivity.class, started).setup().get();
            idle();
            assertTrue(splash.isFinishing());
        }
        // The splash finishes (56) only after its ad was shown and dismissed, or failed to load.
        assertEquals(List.of(53, 50, 52, 56, 55, 56), codes);
    }
}
