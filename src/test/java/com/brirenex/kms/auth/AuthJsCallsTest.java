package com.brirenex.kms.auth;

import static com.brirenex.kms.auth.AuthLoginTest.js;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.adjust.sdk.Adjust;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceUser;
import com.belsalix.xsdk.UserWrapper;
import com.brirenex.kms.bridge.OAuthBridgeHelper;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;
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
    /** A user plugin whose login succeeds. */
    public static class FakePlugin implements InterfaceUser {
        public FakePlugin(Context context) {}
        public String getPluginName() { return "fake"; }
        public String getPluginVersion() { return "1"; }
        public String getSDKVersion() { return "1"; }
        public void configDeveloperInfo(Hashtable<String, String> devInfo) {}
        public void setDebugMode(boolean debug) {}
        public boolean isSupportFunction(String name) { return true; }
        public void login() { UserWrapper.onActionResult(this, 2, "ok"); }
        public void logout() {}
        public boolean isLoggedIn() { return true; }
        public String getUserId() { return "fu1"; }
        public String getAccessToken() { return "ft1"; }
        public String getPlatform() { return "fake-platform"; }
    }

    @Before
    public void start() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        js().onLoginViewInitSuccess(true);
        ReactContext.jsCalls.clear();
    }

    private static void loadFake() throws Exception {
        Method load = AgentManger.class.getDeclaredMethod("loadPlugins", Context.class, List.class);
        load.setAccessible(true);
        load.invoke(AgentManger.getInstance(), RuntimeEnvironment.getApplication(), List.of(FakePlugin.class.getName()));
    }

    private static String result(int code, String msg, boolean withUser) {
        WritableMap params = Arguments.createMap();
        params.putString("PluginName", "fake");
        params.putInt("Code", code);
        params.putString("Msg", msg);
        if (withUser) {
            params.putString("UserId", "fu1");
            params.putString("AccessToken", "ft1");
        }
        return "RCTDeviceEventEmitter.emit AUTH_NATIVE_XSDK_ACTION_RESULT " + params;
    }

    @Test
    public void bridgeRefreshDeviceIdAndSpm() {
        OAuthBridgeHelper.refreshOAuthToken("u1");
        assertEquals(List.of("RCTDeviceEventEmitter.emit AUTH_NATIVE_REFRESH_TOKEN {\"UserId\":\"u1\"}"), ReactContext.jsCalls);
        js().setDeviceId("dev-1");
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
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "a2");
        assertEquals("a2", js().getOriginalDeviceID());
        assertEquals(v3, js().getDeviceIDv3());
        assertEquals(v2, js().getDeviceIDv2());
        assertNotEquals(v3, v2);

        HashMap<String, Object> info = js().getDeviceInfo().toHashMap();
        assertEquals("com.unity3d.player", info.get("packageName"));
        assertEquals(Build.MODEL, info.get("model"));
        assertTrue(((String) info.get("screenSize")).matches("\\d+x\\d+"));
        assertEquals("10001", js().getModuleParams().toHashMap().get("appId"));
        assertEquals("sandbox", js().getKmsConfig().toHashMap().get("env"));
        assertTrue(js().getFilesDir().endsWith("files"));
    }

    @Test
    public void thirdPartyLoginResultReachesJs() throws Exception {
        loadFake();
        js().doThirdplatformLoginWithName("nobody");
        js().doThirdplatformLoginWithName("fake");
        UserWrapper.onActionResult(AgentManger.getInstance().getUserPlugin("fake"), 6, "cancel");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(result(2, "ok", true), result(6, "cancel", false)), ReactContext.jsCalls);
        assertTrue(js().getUserPlugins().toString().contains("\"fake\""));
        assertEquals("fake-platform", js().getChannelPlatform());
    }

    @Test
    public void optionalPluginsAnswerEmptyWithout() {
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
        assertEquals(List.of("trackEvent e1 {}"), Adjust.calls);
    }
}
