/*
 * Takes the googleplay user plugin through a successful and then a cancelled sign-in by answering
 * the screen it starts for a result. It then checks logout, and that feedback and gotoReview reach
 * the review manager.
 */
package com.belsalix.xsdk.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.PluginWrapper;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {

    @Test
    public void signInFromTheScreensResultThenLogoutAndReview() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Cast to UserAdapter for isLoggedIn, feedback and gotoReview.
        UserAdapter google = (UserAdapter) AgentManger.getInstance().getUserPlugin("googleplay");
        List<Integer> codes = new ArrayList<>();
        PluginWrapper.addCallback((plugin, code, msg) -> {
            if (plugin == google) codes.add(code);
        });

        google.login();
        // Idling runs queued main-thread work before the started sign-in intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // The sign-in intent carries the server client id as an extra.
        assertEquals("000000000000-placeholder.apps.googleusercontent.com", signIn.intent.getStringExtra("serverClientId"));
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("id", "g-user-1").putExtra("idToken", "g-token-1"));
        // RESULT_OK with id and idToken extras reports 2 and stores both values.
        assertEquals(List.of(2), codes);
        assertEquals("g-user-1", google.getUserId());
        assertEquals("g-token-1", google.getAccessToken());
        assertTrue(google.isLoggedIn());

        google.login();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        // A cancel adds 5 and leaves the earlier codes in place.
        assertEquals(List.of(2, 5), codes);

        google.logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(google.isLoggedIn());

        google.feedback();
        google.gotoReview();
        shadowOf(Looper.getMainLooper()).idle();
        // The two calls together leave two lines under the ReviewManager tag.
        assertEquals(2, ShadowLog.getLogsForTag("ReviewManager").size());
    }
}
