/*
 * Receives push messages and turns each message's notification body into a system notification
 * that opens the dashboard. onMessageReceived logs the sender and body, then showNotification
 * builds the tap action, creates the channel where the platform needs one, and posts the
 * notification.
 */
package com.elnerix.nscexamprep.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.elnerix.nscexamprep.DashboardHomeActivity;
import com.elnerix.nscexamprep.maths.R;

public class FireBaseMessagingServices extends FirebaseMessagingService {
    PendingIntent pendingIntent;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("FBMessagingServices", "From: " + remoteMessage.getFrom());

        Log.e("FBMessagingServices", "Notification Message Body: " + remoteMessage.getNotification().getBody());

        showNotification(remoteMessage.getNotification().getBody());
    }
    private void showNotification(String messageBody) {
        Intent intent = new Intent(this, DashboardHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // From API 31 (S) a PendingIntent must declare FLAG_MUTABLE or FLAG_IMMUTABLE.
        // FLAG_UPDATE_CURRENT reuses an existing intent with request code 0 and replaces its
        // extras instead of creating a new one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(getApplication(), 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(getApplication(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // From API 26 (O) a notification is shown only on a channel that the app has created.
        String channelId = "fcm_messages";
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("FCM Message")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // createNotificationChannel does nothing when a channel with this id already exists, so
        // repeating it on every message keeps the first channel's settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, "FCM Message", NotificationManager.IMPORTANCE_DEFAULT));
        }

        // The fixed id 0 means each new message replaces the previous notification instead of
        // adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
