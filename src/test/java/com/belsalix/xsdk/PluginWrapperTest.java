/*
 * Checks that starting the game activity records it as UnityPlayer.currentActivity and loads the
 * DeveloperInfo keys, and that a plugin result fans out to every added callback.
 */
package com.belsalix.xsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginWrapperTest {

    @Test
    public void startReadsDeveloperInfo() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

        assertSame(activity, UnityPlayer.currentActivity);
        // Values are read by key from the developer info map filled at startup.
        assertEquals("sandbox", PluginWrapper.getDeveloperInfo().get("AdjustEvn"));
        assertEquals("placeholderAppsFlyerKey", PluginWrapper.getDeveloperInfo().get("AppsFlyerKey"));
    }

    @Test
    public void resultReachesEveryCallback() {
        List<String> got = new ArrayList<>();
        Object plugin = new Object();
        PluginWrapper.addCallback((p, code, msg) -> got.add("first " + (p == plugin) + " " + code + " " + msg));
        PluginWrapper.addCallback((p, code, msg) -> got.add("second " + (p == plugin) + " " + code + " " + msg));

        // onResult passes the same plugin, code and message to each added callback, in the order
        // they were added, as the list's order shows.
        PluginWrapper.onResult(plugin, 2, "logged in");

        assertEquals(List.of("first true 2 logged in", "second true 2 logged in"), got);
    }
}
