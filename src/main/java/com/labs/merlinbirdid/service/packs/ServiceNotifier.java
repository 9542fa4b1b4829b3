/*
 * Singleton notifier for the service's own status: it builds the notification passed to
 * startForeground and maps every dto it receives to that same notification id.
 */
package com.labs.merlinbirdid.service.packs;

import android.app.Notification;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.util.BaseApplication;

class ServiceNotifier extends BaseNotifier {

    /**
     * Picked once when the class loads, from an identity hash; the value is arbitrary but stays
     * fixed for the rest of the process, so startForeground and later updates agree on it.
     */
    public final static int FOREGROUND_SERVICE_NOTIFICATION_ID = new Object().hashCode();
    private static ServiceNotifier mInstance;

    private ServiceNotifier() {
        super();
    }

    public static synchronized ServiceNotifier getInstance() {
        if (mInstance == null) {
            mInstance = new ServiceNotifier();
        }
        return mInstance;
    }

    @Override
    protected int getNotificationId(NotificationDto notificationDto) {
        return FOREGROUND_SERVICE_NOTIFICATION_ID;
    }

    /**
     * Builds an indeterminate progress notice (max 0, progress 0, indeterminate) with the
     * initiating text. On Android O and later it is posted on the "default" channel, which must
     * already exist for the notice to appear.
     */
    Notification getServiceNotification() {
        String text = getString(R.string.bird_packages_notification_initiating);

        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new Notification.Builder(BaseApplication.context, "default")
                    .setSmallIcon(R.drawable.app_icon)
                    .setProgress(0, 0, true)
                    .setContentText(text)
                    .setAutoCancel(false)
                    .build();
        } else {
            notification = new NotificationCompat.Builder(BaseApplication.context)
                    .setSmallIcon(R.drawable.app_icon)
                    .setProgress(0, 0, true)
                    .setContentText(text)
                    .setAutoCancel(false)
                    .build();
        }
        return notification;
    }
}
