package com.belsalix.xsdk.firebase.localpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belsalix.xsdk.firebase.R;

/**
 * Receives the alarm that PushWrapper.setAlarmTimer scheduled ("OPEN_NOTIFICATION") and posts its
 * notification, and a tap on that notification ("OPEN_ACTIVITY"), which relaunches the game.
 */
public class PushBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("OPEN_NOTIFICATION".equals(intent.getAction())) {
            // A notification can't be shown without a small icon: with none given, a placeholder.
            int icon = intent.getIntExtra("icon", 0);
            if (icon == 0) {
                icon = R.drawable.xsdk_push_icon;
            }
            NotificationUtils.standardNotificationBuilder(context, icon, intent.getIntExtra("alarmId", 0),
                    intent.getStringExtra("channelId"), intent.getStringExtra("title"), intent.getStringExtra("text"));
        } else if ("OPEN_ACTIVITY".equals(intent.getAction())) {
            PushWrapper.getInstance().startActivity(context, intent.getIntExtra("android.intent.extra.NOTIFICATION_ID", 0));
        }
    }
}
