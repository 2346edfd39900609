/*
 * Checks the remote-config bridge's getters before and after a plugin is loaded, and the answers
 * it sends Unity when a getter is reached through remoteConfig. call() reaches the private static
 * methods by reflection and returns their boxed results. The default checks must stay ahead of the
 * activity setup, since the checks that follow it expect plugin values.
 */
package com.brirenex.kms.bridge;

import static org.junit.Assert.assertEquals;

import com.belsalix.xsdk.firebase.R;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteBridgeHelperTest {

    private static Object call(String name, String param) throws Exception {
        Method method = RemoteBridgeHelper.class.getDeclaredMethod(name, String.class);
        method.setAccessible(true);
        // The target is null because the methods are static; the results come back boxed, so
        // expected values are written as 0.0 and 0L to make assertEquals compare a Double and a
        // Long.
        return method.invoke(null, param);
    }

    @Test
    public void gettersGoThroughThePluginElseFallBack() throws Exception {
        // No plugin loaded yet: the bridge's own defaults.
        assertEquals(false, call("getBoolean", "show_shop"));
        assertEquals("", call("getString", "welcome_text"));
        assertEquals(0.0, call("getDouble", "coin_rate"));
        assertEquals(0L, call("getLong", "max_level"));

        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // setDefaults takes a resource id written as a string; the values expected below are the
        // ones this test reads from that XML resource.
        call("remoteConfig", "{\"method\":\"setDefaults\",\"param\":\"" + R.xml.remote_config_defaults + "\"}");

        assertEquals(true, call("getBoolean", "show_shop"));
        assertEquals("Welcome!", call("getString", "welcome_text"));
        assertEquals(1.5, call("getDouble", "coin_rate"));
        assertEquals(30L, call("getLong", "max_level"));

        // Reached through remoteConfig, each getter answers Unity with its param and value.
        UnityPlayer.messages.clear();
        call("remoteConfig", "{\"method\":\"getString\",\"param\":\"welcome_text\"}");
        call("remoteConfig", "{\"method\":\"getBoolean\",\"param\":\"show_shop\"}");
        call("remoteConfig", "{\"method\":\"getLong\",\"param\":\"max_level\"}");
        call("remoteConfig", "{\"method\":\"getDouble\",\"param\":\"coin_rate\"}");
        // Strings are quoted in the value while booleans and numbers stay bare, so each value
        // keeps its type; the order follows the four calls.
        assertEquals(List.of(
                "KMSManager.java_XSDKRemoteMessage {\"param\":\"welcome_text\",\"value\":\"Welcome!\"}",
                "KMSManager.java_XSDKRemoteMessage {\"param\":\"show_shop\",\"value\":true}",
                "KMSManager.java_XSDKRemoteMessage {\"param\":\"max_level\",\"value\":30}",
                "KMSManager.java_XSDKRemoteMessage {\"param\":\"coin_rate\",\"value\":1.5}"), UnityPlayer.messages);
    }
}
