/*
 * Calls AuthReactJavaModule, reached through AuthLoginTest.js, the way the JavaScript side would.
 * It checks what comes back or what reaches OAuthBridgeHelper, the recorded React event calls,
 * Adjust and the process exit. Each test starts with a set-up UnityPlayerActivity, a login view
 * marked initialised and an empty ReactContext.jsCalls.
 */
package com.brirenex.kms.auth;

import static com.brirenex.kms.auth.AuthLoginTest.js;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

import com.adjust.sdk.Adjust;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.brirenex.kms.bridge.OAuthBridgeHelper;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthJsCallsTest {
    @Before
    public void start() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Marking the login view initialised before clearing means only the calls each test makes
        // are recorded.
        js().onLoginViewInitSuccess(true);
        ReactContext.jsCalls.clear();
    }

    @Test
    public void bridgeRefreshDeviceIdAndSpm() {
        OAuthBridgeHelper.refreshOAuthToken("u1");
        // The refresh request reaches JavaScript as a device event carrying the user id.
        assertEquals(List.of("RCTDeviceEventEmitter.emit AUTH_NATIVE_REFRESH_TOKEN {\"UserId\":\"u1\"}"), ReactContext.jsCalls);
        js().setDeviceId("dev-1");
        // Values set from either side are read back from the other.
        assertEquals("dev-1", OAuthBridgeHelper.getDeviceId());
        OAuthBridgeHelper.setSPM("a.b");
        assertEquals("a.b", js().getSpm());
    }

    @Test
    public void deviceIdsStayAndConfigComesFromKmsPkgs() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "a1");
        assertEquals("a1", js().getOriginalDeviceID());
        String v3 = js().getDeviceIDv3();
        String v2 = js().getDeviceIDv2();
        // The original id follows ANDROID_ID, while the v3 and v2 ids keep the values first read
        // and differ from each other.
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "a2");
        assertEquals("a2", js().getOriginalDeviceID());
        assertEquals(v3, js().getDeviceIDv3());
        assertEquals(v2, js().getDeviceIDv2());
        assertNotEquals(v3, v2);

        HashMap<String, Object> info = js().getDeviceInfo().toHashMap();
        assertEquals("com.unity3d.player", info.get("packageName"));
        assertEquals(Build.MODEL, info.get("model"));
        // screenSize is two digit runs joined by x.
        assertTrue(((String) info.get("screenSize")).matches("\\d+x\\d+"));
        assertEquals("10001", js().getModuleParams().toHashMap().get("appId"));
        // Module params and KMS config are returned as maps, read here by key.
        assertEquals("sandbox", js().getKmsConfig().toHashMap().get("env"));
        assertTrue(js().getFilesDir().endsWith("files"));
    }

    @Test
    public void optionalPluginsAnswerEmptyWithout() {
        // The two void calls return without throwing; the queries answer empty or false.
        js().doOpenUserService();
        js().verify();
        assertEquals("", js().getRiskControlResult());
        assertFalse(js().isSupportVerify());
        assertEquals("", js().getVerificationToken());
    }

    @Test
    public void analyticsFromJsReachTheFirstPlugin() {
        Map<String, Object> shared = new HashMap<>();
        shared.put("channel", "test");
        Adjust.calls.clear();
        js().analyticsLogEvent("e1");
        // Adjust, listed first, has neither a JSON event nor shared properties
        js().analyticsLogEventWithJson("e2", "{\"level\":5}");
        js().setAnalyticsSharedProperties(Arguments.makeNativeMap(shared));
        // Only the plain event reaches Adjust, with empty parameters.
        assertEquals(List.of("trackEvent e1 {}"), Adjust.calls);
    }

    @Test
    @SuppressWarnings("removal")
    public void tryExitAppFinishesTheGameAndExits() {
        OAuthBridgeHelper.doQuickLogin(); // the auth service now holds this test's activity
        // checkPermission allows everything, so only System.exit is stopped, as a
        // SecurityException carrying the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            js().tryExitApp();
            fail("no exit");
        } catch (SecurityException e) {
            // Status 0 shows a normal exit was requested.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed in finally so the exit block does not outlive this test.
            System.setSecurityManager(null);
        }
        // The game activity was finished before exit was called.
        assertTrue(UnityPlayer.currentActivity.isFinishing());
    }
}
