package com.belsalix.xsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PluginWrapperTest {

    @Test
    public void startReadsDeveloperInfo() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

        assertSame(activity, UnityPlayer.currentActivity);
        assertEquals("sandbox", PluginWrapper.getDeveloperInfo().get("AdjustEvn"));
        assertEquals("placeholderAppsFlyerKey", PluginWrapper.getDeveloperInfo().get("AppsFlyerKey"));
    }

    @Test
    public void resultReachesEveryCallback() {
        List<String> got = new ArrayList<>();
        Object plugin = new Object();
        PluginWrapper.addCallback((p, code, msg) -> got.add("first " + (p == plugin) + " " + code + " " + msg));
        PluginWrapper.addCallback((p, code, msg) -> got.add("second " + (p == plugin) + " " + code + " " + msg));

        PluginWrapper.onResult(plugin, 2, "logged in");

        assertEquals(List.of("first true 2 logged in", "second true 2 logged in"), got);
    }

    @Test
    public void lifecycleReachesListeners() {
        List<String> got = new ArrayList<>();
        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        PluginWrapper.addListener(new PluginListener() {
            public void onResume() { got.add("resume"); }
            public void onPause() { got.add("pause"); }
            public void onStop() { got.add("stop"); }
            public void onRestart() { got.add("restart"); }
            public void onDestroy() { got.add("destroy"); }
            public void onNewIntent(Intent intent) { got.add("newIntent " + intent.getAction()); }
            public void onActivityResult(int requestCode, int resultCode, Intent data) { got.add("result " + requestCode + " " + resultCode); }
        });

        game.pause().stop().restart().start().resume().newIntent(new Intent("open"));
        game.get().startActivityForResult(new Intent("pick"), 7);
        shadowOf(game.get()).receiveResult(new Intent("pick"), -1, null);
        game.pause().stop().destroy();

        assertEquals(List.of("pause", "stop", "restart", "resume", "newIntent open",
                "result 7 -1", "pause", "stop", "destroy"), got);
    }
}
