/*
 * Sends third-party login requests through AuthReactJavaModule and answers the sign-in screen they
 * start. It checks the action result event that reaches JavaScript, along with the module's plugin
 * list and channel.
 */
package com.brirenex.kms.auth;

import static com.brirenex.kms.auth.AuthLoginTest.js;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.ReactContext;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Google sign-in keeps the activity it first started with: one test, one activity. */
@RunWith(RobolectricTestRunner.class)
public class AuthThirdPartyLoginTest {
    private UnityPlayerActivity activity;

    /**
     * Answers the next screen started for a result with the given code and data, then returns the
     * newest event sent to JavaScript.
     */
    private String signIn(int resultCode, Intent data) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
        return ReactContext.jsCalls.get(ReactContext.jsCalls.size() - 1);
    }

    @Test
    public void thirdPartyLoginResultReachesJs() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        js().onLoginViewInitSuccess(true);
        js().doThirdplatformLoginWithName("nobody");
        shadowOf(Looper.getMainLooper()).idle();
        // An unknown plugin name starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        js().doThirdplatformLoginWithName("googleplay");
        String event = signIn(Activity.RESULT_OK, new Intent().putExtra("id", "g1").putExtra("idToken", "gt1"));
        // Success reports code 2, with the signed-in user id and token at the end of the event.
        assertTrue(event, event.startsWith("RCTDeviceEventEmitter.emit AUTH_NATIVE_XSDK_ACTION_RESULT {\"PluginName\":\"googleplay\",\"Code\":2,"));
        assertTrue(event, event.endsWith(",\"UserId\":\"g1\",\"AccessToken\":\"gt1\"}"));
        // The call without a name also starts a sign-in screen, answered here with a cancel that
        // reports 5 and no user fields.
        js().doThirdplatformLogin();
        event = signIn(Activity.RESULT_CANCELED, null);
        assertTrue(event, event.contains("\"Code\":5,") && !event.contains("UserId"));

        // The plugin list text is stripped of brackets and quotes before splitting, so order does
        // not matter.
        assertEquals(Set.of("googleplay", "facebook"), Set.of(js().getUserPlugins().toString().replaceAll("[\\[\\]\"]", "").split(",")));
        assertEquals("", js().getChannelPlatform());
    }
}
