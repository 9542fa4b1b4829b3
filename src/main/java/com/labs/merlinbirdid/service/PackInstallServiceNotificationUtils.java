/*
 * Posts and updates pack install notifications through one shared builder held for the lifetime of
 * the instance. Every method writes its text, title and progress onto that same builder, so any
 * setting a call does not overwrite carries into the next notification. Progress and status
 * notifications are keyed by a pack-derived id, so repeated calls for one pack replace a single
 * entry and dismiss removes it. The success notification with action buttons goes under a separate
 * fixed id.
 */
package com.labs.merlinbirdid.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.packs.Pack;

import java.util.Random;

class PackInstallServiceNotificationUtils {

    /**
     * Drawn once per class load, so all success notifications from this process share one id and
     * replace each other, apart from the per-pack ids.
     */
    private static final int SUCCESS_NOTIFICATION_ID = new Random().nextInt();

    private Context mContext;
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;

    public PackInstallServiceNotificationUtils(Context context) {
        this.mContext = context;
        mBuilder = new NotificationCompat.Builder(mContext).setSmallIcon(R.drawable.app_icon);
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Configures the shared builder the same way as displayPackNotification but returns the result
     * without posting it.
     */
    public Notification build(Pack pack, String title, boolean indeterminate) {
        mBuilder.setContentText(title);
        mBuilder.setContentTitle(pack.getName());
        if (indeterminate) {
            mBuilder.setProgress(0, 0, true);
        } else {
            mBuilder.setProgress(0, 0, false);
        }

        return mBuilder.build();
    }

    public void displayPackNotification(Pack pack, String title, boolean indeterminate) {
        mBuilder.setContentText(title);
        mBuilder.setContentTitle(pack.getName());
        if (indeterminate) {
            mBuilder.setProgress(0, 0, true);
        } else {
            mBuilder.setProgress(0, 0, false);
        }
        final int id = getNotificationId(pack);
        Notification notification = mBuilder.build();
        mNotificationManager.notify(id, notification);
    }

    public void displayPackNotificationWithProgress(Pack pack, String title, int currentProgress, int total) {
        mBuilder.setContentText(title);
        mBuilder.setContentTitle(pack.getName());
        // The bar is filled currentProgress out of total; for example 30 of 120 shows a quarter.
        mBuilder.setProgress(total, currentProgress, false);
        final int id = getNotificationId(pack);
        Notification notification = mBuilder.build();
        mNotificationManager.notify(id, notification);
    }

    public void displayPackNotification(Pack pack, String title, PendingIntent browseBirdsPI, PendingIntent identifyBirdPI, String browseText, String identifyText) {
        mBuilder.setContentText(title);
        mBuilder.setContentTitle(pack.getName());
        mBuilder.setProgress(0, 0, false);
        mBuilder.addAction(R.drawable.drawer_ic_browse, browseText, browseBirdsPI);
        mBuilder.addAction(R.drawable.drawer_ic_bird_id, identifyText, identifyBirdPI);
        mBuilder.setAutoCancel(true);
        mNotificationManager.notify(SUCCESS_NOTIFICATION_ID, mBuilder.build());
        // Actions and auto-cancel are undone after posting because the builder is shared; without
        // this, later progress notifications would keep the buttons and vanish when tapped.
        mBuilder.clearActions();
        mBuilder.setAutoCancel(false);
    }

    public int getNotificationId(Pack pack) {
        return pack.getId().hashCode();
    }

    public void dismiss(Pack pack) {
        mNotificationManager.cancel(getNotificationId(pack));
    }
}
