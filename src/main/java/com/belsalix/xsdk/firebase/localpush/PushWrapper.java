package com.belsalix.xsdk.firebase.localpush;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belsalix.xsdk.firebase.PushAdapter;
import com.belsalix.xsdk.firebase.R;

import java.util.Hashtable;
import java.util.Objects;

/**
 * Lazily created singleton with no locking; the first getInstance call creates it.
 */
public class PushWrapper {

    public Activity activity;
    PushAdapter pushAdapter;
    /**
     * Maps boxed alarmId to the PendingIntent scheduled for it; cancelAlarmTimer reads it with the
     * same key.
     */
    Hashtable pushMap = new Hashtable();
    static PushWrapper mInstance;
    AlarmManager alarmManager;

    public static PushWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new PushWrapper();
        }
        return mInstance;
    }


    /**
     * ctx must be an Activity. data needs alarmId, title and text; time is optional wall-clock
     * milliseconds, defaulting to 0, a past time. Other failures are printed and reported with
     * code 3.
     */
    public void setAlarmTimer(Context ctx, PushAdapter adapter, Hashtable data) {
        try {
            activity = (Activity) ctx;
            pushAdapter = adapter;
            Intent intent = new Intent(ctx, PushBroadcastReceiver.class);
            long time = 0;

            // Reports code 3 and schedules nothing.
            if (data.get("alarmId") == null) {
                pushAdapter.onPushResult(3, "alarmId is null");
                return;
            }
            if (data.get("time") != null) {
                // Any value whose toString parses works: Long 60000 or String "60000" both give
                // 60000.
                time = Long.parseLong(Objects.requireNonNull(data.get("time")).toString());
            }
            int alarmId = Integer.parseInt((Objects.requireNonNull(data.get("alarmId"))).toString());
            String channelId = activity.getString(R.string.default_notification_channel_id);
            intent.setAction("OPEN_NOTIFICATION");
            intent.putExtra("alarmId", alarmId);
            intent.putExtra("channelId", channelId);
            intent.putExtra("title", Objects.requireNonNull(data.get("title")).toString());
            intent.putExtra("text", Objects.requireNonNull(data.get("text")).toString());
            intent.putExtra("icon", (Integer) data.get("icon"));

            // alarmId is the request code. Reusing an alarmId updates the existing PendingIntent's
            // extras.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            pushMap.put(alarmId, pendingIntent);
            AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
            // M and above can fire during Doze; Lollipop uses an alarm clock; KitKat needs
            // setExact for exact timing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(time, pendingIntent), pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            adapter.onPushResult(3, e.toString());
        }
    }

    /**
     * Nothing to report to in a process that was started for an alarm or a tap, before any
     * setAlarmTimer.
     */
    public void onResult(int resultCode, String msg) {
        if (pushAdapter != null) {
            pushAdapter.onPushResult(resultCode, msg);
        }
    }

    /**
     * Relaunches the class of the stored activity that setAlarmTimer set, else the app's launcher
     * activity. NEW_TASK is needed when context is not an Activity.
     */
    public void startActivity(Context context, int alarmId) {
        getInstance().onResult(4, "alarmId : " + alarmId);
        Intent intent = activity != null ? new Intent(context, activity.getClass())
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Only alarms scheduled by this instance can be cancelled; a missing or unknown alarmId
     * returns silently.
     */
    public void cancelAlarmTimer(Context ctx, Hashtable data) {
        if (data.get("alarmId") == null){
            return;
        }
        int alarmId = Integer.parseInt(Objects.requireNonNull(data.get("alarmId")).toString());
        if (pushMap.get(alarmId) == null){
            return;
        }

        alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = (PendingIntent) pushMap.get(alarmId);
        alarmManager.cancel(pendingIntent);
    }

}
