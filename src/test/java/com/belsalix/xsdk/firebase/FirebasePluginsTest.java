/*
 * Checks the Firebase-backed plugins that AgentManger hands out once a UnityPlayerActivity is set
 * up. Crash reporting records its calls in order, and the push plugin reports its messaging token
 * and schedules, shows and cancels local notifications through AlarmManager. Remote config reads
 * typed values from XML defaults, and the messaging service logs what it receives. The push test
 * shares one callback list across its steps, so its index checks depend on which calls add
 * results.
 */
package com.belsalix.xsdk.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfacePush;
import com.belsalix.xsdk.InterfaceRemoteConfig;
import com.belsalix.xsdk.PluginWrapper;
import com.belsalix.xsdk.firebase.localpush.PushWrapper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FirebasePluginsTest {

    /**
     * Builds the push data map; a null alarmId leaves the key out, and the 60000 time is what the
     * scheduled trigger is checked against.
     */
    private static Hashtable<String, Object> push(Object alarmId) {
        Hashtable<String, Object> data = new Hashtable<>();
        if (alarmId != null) data.put("alarmId", alarmId);
        data.put("time", 60000L);
        data.put("title", "Energy full");
        data.put("text", "Come back and play");
        return data;
    }

    @Test
    public void crashReportsExceptionUserAndKeys() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        AgentManger.getInstance().getCrashPlugin().reportException(new IllegalStateException("boom"));
        AgentManger.getInstance().getCrashPlugin().setUserIdentifier("user-1");
        AgentManger.getInstance().getCrashPlugin().setCustomKey(new Hashtable<>(Map.of("level", "5")));

        // Each crash plugin call adds one entry to FirebaseCrashlytics.calls in call order, and
        // the one-entry custom key map yields one setCustomKey line.
        assertEquals(List.of("recordException java.lang.IllegalStateException: boom", "setUserId user-1",
                "setCustomKey level 5"), FirebaseCrashlytics.calls);
    }

    @Test
    public void pushTokenAndLocalPush() throws Exception {
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Idling runs the work queued on the main thread during setup before the token is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> results = new ArrayList<>();
        PluginWrapper.addCallback((plugin, code, msg) -> results.add(code + " " + msg));
        InterfacePush push = AgentManger.getInstance().getPushPlugin();
        assertNotNull(push.getToken());
        // The plugin's token is the one FirebaseMessaging's token task resolved to.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), push.getToken());

        push.setLocalPush(push(null));
        // A missing alarmId is answered at once with code 3.
        assertEquals(List.of("3 alarmId is null"), results);

        // Scheduled again under the same alarmId, the new title and text are the ones shown.
        Hashtable<String, Object> first = push(7);
        first.put("title", "Energy low");
        push.setLocalPush(first);
        push.setLocalPush(push(7));
        ShadowAlarmManager alarms = shadowOf(game.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm fires at 60000 ms, the time value passed in.
        assertEquals(60000L, alarm.getTriggerAtMs());
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        // The notification is posted under its alarmId, so id 7 finds it.
        Notification shown = shadowOf(game.getSystemService(NotificationManager.class)).getNotification(7);
        assertEquals("Energy full", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back and play", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.xsdk_push_icon, shown.getSmallIcon().getResId());
        // Index 1 is the shown notification because the two valid setLocalPush calls added no
        // result: results is 3 alarmId is null, then 2 notificationId :7.
        assertEquals("2 notificationId :7", results.get(1));

        // With two notifications posted, a tap relaunches the game's activity with its own id.
        push.setLocalPush(push(9));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = game.getSystemService(NotificationManager.class);
        shadowOf(notifications).getNotification(9).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Scheduling id 9 adds nothing, its display adds code 2 at index 2, and the tap adds code
        // 4 at index 3.
        assertEquals("4 alarmId : 9", results.get(3));
        Intent relaunch = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), relaunch.getComponent().getClassName());

        // In a process started for the alarm or the tap, with nothing scheduled in it, the
        // notification is posted and the tap still opens the game.
        push.setLocalPush(push(8));
        // Clearing the private static mInstance by reflection leaves no PushWrapper instance when
        // the alarm fires and the old notification is tapped.
        Field instance = PushWrapper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(notifications).getNotification(8));
        // shown is the id 7 notification from earlier; its content intent still relaunches the
        // game after the reset.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        relaunch = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), relaunch.getComponent().getClassName());

        push.setLocalPush(push(8));
        push.deleteLocalPush(push(8));
        // Deleting with the same alarmId removes the alarm just set, and no earlier alarm is left
        // pending.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void remoteConfigAnswersXmlDefaultsElseStatic() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        InterfaceRemoteConfig config = AgentManger.getInstance().getRemoteConfigPlugin();
        // Defaults come from an XML resource; every read below is answered from it or from the
        // type's fallback.
        config.setDefaults(R.xml.remote_config_defaults);

        // Keys in the XML come back converted, long 30 and double 1.5; a missing key gives the
        // empty string or 0, and welcome_text reads as false.
        assertEquals(30L, config.getLong("max_level"));
        assertEquals(1.5, config.getDouble("coin_rate"), 0);
        assertEquals("", config.getString("missing"));
        assertEquals(0L, config.getLong("missing"));
        assertEquals(false, config.getBoolean("welcome_text"));
    }

    @Test
    public void messagingServiceLogsMessageAndToken() {
        XsdkFirebaseMessagingService service = Robolectric.buildService(XsdkFirebaseMessagingService.class).create().get();
        // RemoteMessage here takes the sender, a data map and the notification body.
        service.onMessageReceived(new RemoteMessage("sender-1", Map.of("gift", "coins"), "Daily reward"));
        service.onNewToken("token-2");

        List<String> logged = new ArrayList<>();
        // Only tag FMC is collected; its lines come in call order: sender, data map, body, then
        // the refreshed token.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FMC")) logged.add(item.msg);
        assertEquals(List.of("From: sender-1", "Message data payload: {gift=coins}",
                "Message Notification Body: Daily reward", "Refreshed token: token-2"), logged);
    }
}
