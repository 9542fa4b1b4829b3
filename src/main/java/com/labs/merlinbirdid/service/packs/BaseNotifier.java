/*
 * Shared base for pack notifiers that turns a NotificationDto into a posted, updated or cancelled
 * system notification. notify picks the builder path by SDK level. Both paths start from a fresh
 * builder with the app icon, default title, group and tap intent, apply the dto's text and
 * optional title, then act on its type. The notification id comes from the dto's pack, so every
 * message for one pack replaces the previous one and DISMISS cancels it. The context and tap
 * intent are set up once in the constructor and reused.
 */
package com.labs.merlinbirdid.service.packs;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.packs.v2.ui.PacksActivity;
import com.labs.merlinbirdid.packs.Pack;
import com.labs.merlinbirdid.util.BaseApplication;

import timber.log.Timber;

/**
 * Base notifier
 */

abstract class BaseNotifier {

    /**
     * Fixed scale for PROGRESS, so dto.progress is read as a percentage: 45 gives a bar 45 of 100
     * full.
     */
    private static final int PROGRESS_MAX = 100;

    protected Context mContext;
    private PendingIntent mContentIntent;
    NotificationManager mNotificationManager;

    BaseNotifier() {
        // Takes the application-wide context rather than a caller's, so it has to be set before
        // any subclass is constructed or the getSystemService call below fails.
        mContext = BaseApplication.context;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mNotificationManager = mContext.getSystemService(NotificationManager.class);
        } else {
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // Built last because getAction needs mContext; this one PendingIntent is shared by every
        // notification this instance posts.
        mContentIntent = getAction();
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private void notifyOreo(NotificationDto dto) {
        Timber.d("notify(): text = %s", dto.text);
        final Notification.Builder notificationBuilder = getBuilderOreo();
        notificationBuilder.setContentText(dto.text);
        // A null or empty title leaves the builder's default app-name title in place.
        if (!TextUtils.isEmpty(dto.title)) {
            notificationBuilder.setContentTitle(dto.title);
        }

        switch (dto.type) {
            case INDETERMINATE:
                notificationBuilder.setProgress(0, 0, true);
                break;
            case PROGRESS:
                notificationBuilder.setProgress(PROGRESS_MAX, dto.progress, false);
                break;
            // DISMISS cancels the pack's notification and returns early, so nothing is posted for
            // it.
            case DISMISS:
                mNotificationManager.cancel(getNotificationId(dto));
                return;
            case NORMAL:
            default:
                break;
        }

        mNotificationManager.notify(getNotificationId(dto), notificationBuilder.build());
    }

    private void notifyPreOreo(NotificationDto dto) {
        Timber.d("notifyPreOreo(): text = %s", dto.text);
        final NotificationCompat.Builder notificationBuilderPreOreo = getBuilderPreOreo();
        notificationBuilderPreOreo.setContentText(dto.text);
        if (!TextUtils.isEmpty(dto.title)) {
            notificationBuilderPreOreo.setContentTitle(dto.title);
        }

        switch (dto.type) {
            case INDETERMINATE:
                notificationBuilderPreOreo.setProgress(0, 0, true);
                break;
            case PROGRESS:
                notificationBuilderPreOreo.setProgress(PROGRESS_MAX, dto.progress, false);
                break;
            case DISMISS:
                mNotificationManager.cancel(getNotificationId(dto));
                return;
            case NORMAL:
            default:
                break;
        }

        mNotificationManager.notify(getNotificationId(dto), notificationBuilderPreOreo.build());
    }

    /**
     * Notify using the builder that fits the platform version.
     *
     */
    public void notify(NotificationDto dto) {
        Timber.d("notify(): text = %s", dto.text);
        // Notification.Builder with a channel id exists only from Oreo on, so older devices go
        // through the compat builder.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notifyOreo(dto);
        } else {
            notifyPreOreo(dto);
        }
    }

    protected int getNotificationId(NotificationDto notificationDto) {
        // Both the dto and its pack are required, since the id is derived from the pack.
        if (notificationDto== null || notificationDto.pack == null) {
            throw new IllegalArgumentException();
        }

        return getNotificationIdFromPack(notificationDto.pack);
    }

    /**
     * Get notification builder - pre oreo
     *
     * @return builder
     */
    NotificationCompat.Builder getBuilderPreOreo() {
        return new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(mContext.getString(R.string.merlin))
                .setGroup("Merlin")
                .setGroupSummary(true)
                .setContentIntent(mContentIntent);
    }

    /**
     * Get notification builder - oreo and above
     *
     * @return oreo notification builder
     */
    @RequiresApi(Build.VERSION_CODES.O)
    Notification.Builder getBuilderOreo() {
        // Uses the channel id "default" with the same icon, title, group and tap intent as the
        // pre-Oreo builder.
        return new Notification.Builder(mContext, "default")
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(mContext.getString(R.string.merlin))
                .setGroup("Merlin")
                .setGroupSummary(true)
                .setContentIntent(mContentIntent);
    }

    /**
     * Hash of the pack id, so the same pack always maps to the same notification id.
     */
    int getNotificationIdFromPack(Pack pack) {
        return pack.getId().hashCode();
    }

    protected String getString(int id) {
        return mContext.getString(id);
    }

    /**
     * Get pending action when user taps on a notification - destination Packs activity.
     *
     * @return pending intent
     */
    private PendingIntent getAction() {
        Intent intent = new Intent(mContext, PacksActivity.class);
        // CLEAR_TOP brings back an existing PacksActivity by finishing the activities above it in
        // the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot for this intent
        // across instances.
        return PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
