/*
 * Checks under Robolectric that starting the game activity registers the analytics plugins in
 * AgentManger by name. It also checks that each plugin forwards lifecycle calls, events and user
 * data to its SDK; each SDK class records its calls as strings in a static calls list, which the
 * test reads back.
 */
package com.belsalix.xsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsPluginsTest {

    @Test
    public void pluginsFiledByName() {
        // setup() runs onCreate through onResume, so PluginWrapper.init and
        // CoreWrapper.initKMSModules have run before AgentManger is read.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        AgentManger agents = AgentManger.getInstance();

        // The keys are the plugins' names exactly as registered, including the lower-case
        // firebase, and getAnalyticsPlugin() with no name returns Adjust.
        assertEquals(Set.of("Adjust", "Appsflyer", "firebase"), agents.getAnalyticsPlugins().keySet());
        assertEquals("Adjust", agents.getAnalyticsPlugin().getPluginName());
        assertTrue(agents.getAnalyticsPlugin("firebase") instanceof com.belsalix.xsdk.firebase.AnalyticsAdapter);
        // The firebase plugin also fills the push, crash and remote config slots.
        assertTrue(agents.getPushPlugin() instanceof com.belsalix.xsdk.firebase.PushAdapter);
        assertTrue(agents.getCrashPlugin() instanceof com.belsalix.xsdk.firebase.CrashAdapter);
        assertTrue(agents.getRemoteConfigPlugin() instanceof com.belsalix.xsdk.firebase.RemoteConfigAdapter);
    }

    @Test
    public void analyticsPluginsReachTheirSdks() {
        // AdjustApplication, the app's Application, started Adjust from DeveloperInfo.xml.
        assertTrue(Adjust.calls.contains("onCreate placeholderAdjustToken sandbox WARN"));
        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertTrue(AppsFlyerLib.calls.containsAll(List.of("init placeholderAppsFlyerKey", "start placeholderAppsFlyerKey")));
        AgentManger agents = AgentManger.getInstance();
        Hashtable<String, String> param = new Hashtable<>();
        param.put("level", "5");
        // Clearing after setup leaves only what pause sends; comparing as a set accepts onPause
        // repeated but nothing else.
        Adjust.calls.clear();
        game.pause();
        assertEquals(Set.of("onPause"), new HashSet<>(Adjust.calls));

        game.resume();
        agents.getAnalyticsPlugin("Adjust").logEvent("abc123", param);
        agents.getAnalyticsPlugin("Appsflyer").logEvent("af_level_achieved", param);
        InterfaceAnalytics firebase = agents.getAnalyticsPlugin("firebase");
        firebase.logEvent("level_end", param);
        firebase.setDefaultProperties(new Hashtable<>(Map.of("vip", "gold")));
        firebase.login("user-1");

        // The last two Adjust calls show resume reaching Adjust before the event, with the
        // parameter table printed as {level=5}.
        assertEquals(List.of("onResume", "trackEvent abc123 {level=5}"), Adjust.calls.subList(Adjust.calls.size() - 2, Adjust.calls.size()));
        assertEquals("logEvent af_level_achieved {level=5}", AppsFlyerLib.calls.get(AppsFlyerLib.calls.size() - 1));
        // Default properties become user properties and login sets the user id, in call order.
        assertEquals(List.of("logEvent level_end {level=5}", "setUserProperty vip gold", "setUserId user-1"),
                FirebaseAnalytics.calls.subList(FirebaseAnalytics.calls.size() - 3, FirebaseAnalytics.calls.size()));
        // Adjust has no event id list, while Appsflyer and firebase map the common events to their
        // own names, e.g. level achieved to level_end on firebase.
        assertNull(agents.getAnalyticsPlugin("Adjust").getEventIdList());
        assertEquals("af_purchase", agents.getAnalyticsPlugin("Appsflyer").getEventIdList().getPurchase());
        assertEquals("app_open", agents.getAnalyticsPlugin("Appsflyer").getEventIdList().getAppOpen());
        assertEquals("level_end", firebase.getEventIdList().getLevelAchieved());
        assertEquals("spentCredits", firebase.getEventIdList().getSpentCredit());
    }
}
