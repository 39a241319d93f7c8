/*
 * Posts one notification saying a screenshot image was saved, and tapping it opens the given URI
 * in an image viewer. On Android O and later it first registers the channel the builder is tied
 * to, because a notification there needs a channel; older versions use the builder without one.
 * callCreateNotify may run any number of times and needs no setup beforehand.
 */
package com.blogspot.selmevio.bhunaksha;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Tells that a screenshot was saved; tapping the notification opens the image.
 */
public class CreateNotification {
    private static final String CHANNEL_ID = "screenshots";
    /**
     * Every call posts under this same id, so a new screenshot notification replaces the previous
     * one instead of stacking.
     */
    private static final int NOTIFICATION_ID = 1;

    public void callCreateNotify(Context context, Uri uri, String title) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Screenshots", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Read permission lets the viewer open the URI; NEW_TASK is needed because the start comes
        // through the notification, outside any activity.
        Intent openImage = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, openImage, PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(title)
                .setContentText("Screenshot image saved.")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
