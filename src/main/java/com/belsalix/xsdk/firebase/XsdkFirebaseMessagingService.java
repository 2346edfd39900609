/*
 * Receives Firebase Cloud Messaging callbacks as a messaging service. Incoming messages are logged
 * by sender, data payload and notification body, and refreshed tokens are logged. scheduleJob and
 * sendRegistrationToServer are called from these callbacks, and the visible effect of both
 * callbacks is log output under the FMC tag.
 */
package com.belsalix.xsdk.firebase;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class XsdkFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FMC";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            scheduleJob();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        // get new token.
        Log.d(TAG, "Refreshed token: " + token);

        // This runs when the registration token changes. The token cached by PushAdapter is not
        // updated here.
        sendRegistrationToServer(token);
    }

    private void scheduleJob() {
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    private void sendRegistrationToServer(String token) {
    }

    private void sendNotification(String messageBody) {

    }
}
