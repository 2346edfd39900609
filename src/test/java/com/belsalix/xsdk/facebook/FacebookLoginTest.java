/*
 * Runs the facebook user plugin's login three times inside a Robolectric UnityPlayerActivity,
 * answering each login screen it starts for a result. It then checks the codes its PluginWrapper
 * callbacks carry, the token and user id the plugin keeps, and that logout clears the current
 * AccessToken.
 */
package com.belsalix.xsdk.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceUser;
import com.belsalix.xsdk.PluginWrapper;
import com.facebook.AccessToken;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

    @Test
    public void loginScreenResultIsSuccessCancelOrError() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        InterfaceUser facebook = AgentManger.getInstance().getUserPlugin("facebook");
        List<Integer> codes = new ArrayList<>();
        // Callbacks from other plugins are dropped, so only this plugin's codes are compared.
        PluginWrapper.addCallback((plugin, code, msg) -> {
            if (plugin == facebook) codes.add(code);
        });
        // A null answer is delivered as RESULT_CANCELED with no data; the two intents come back as
        // RESULT_OK, one with token and userId extras and one with an error extra.
        Intent[] answers = {new Intent().putExtra("token", "fb-token").putExtra("userId", "fb-user"), null,
                new Intent().putExtra("error", "permission denied")};

        for (Intent answer : answers) {
            facebook.login();
            Intent loginScreen = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(loginScreen,
                    answer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
        }

        // Success reports 2, the cancel 6 and the error extra 5, in the order of the answers.
        assertEquals(List.of(2, 6, 5), codes);
        assertEquals("fb-token", facebook.getAccessToken());
        assertEquals("fb-user", facebook.getUserId());
        facebook.logout();
        assertNull(AccessToken.getCurrentAccessToken());
    }
}
