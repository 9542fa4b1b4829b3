/*
 * Singleton notifier for per-pack notifications, built on BaseNotifier's shared context and
 * notification manager. dismiss and the install-success notice both use getNotificationIdFromPack,
 * so dismiss cancels whatever notice currently holds that pack's id. Likewise, the success notice
 * replaces any earlier notice posted under the same id.
 */
package com.labs.merlinbirdid.service.packs;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.packs.Pack;

import edu.nornedor.birds.merlin.explore.ui.ExploreBirdsActivity;
import edu.nornedor.birds.merlin.id.classic.ui.ClassicIdActivity;

class PackNotifier extends BaseNotifier {

    private static PackNotifier mInstance;

    private PackNotifier() {
        super();
    }

    /**
     * Created lazily once; synchronized so concurrent first calls from the main and executor
     * threads get the same instance.
     */
    public static synchronized PackNotifier getInstance() {
        if (mInstance == null) {
            mInstance = new PackNotifier();
        }
        return mInstance;
    }

    public void dismiss(Pack pack) {
        mNotificationManager.cancel(getNotificationIdFromPack(pack));
    }

    /**
     * Posts an auto-cancelling install-success notice with two actions: Browse opens
     * ExploreBirdsActivity and Bird ID opens ClassicIdActivity. Both pending intents use request
     * code 0, yet they stay distinct because their intents name different activities.
     * FLAG_UPDATE_CURRENT refreshes the extras of an existing pending intent.
     */
    void notifyInstallSuccess(Pack pack) {

        Intent browseIntent = new Intent(mContext, ExploreBirdsActivity.class);
        // CLEAR_TOP brings an existing instance of the activity forward by finishing the
        // activities above it.
        browseIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Intent birdIdIntent = new Intent(mContext, ClassicIdActivity.class);
        birdIdIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingBrowseIntent = PendingIntent.getActivity(mContext, 0, browseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingActionIntent = PendingIntent.getActivity(mContext, 0, birdIdIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String msg = pack.getName() + " " + getString(R.string.bird_packages_status_installed);

        // From Android O, actions are built with Icon objects on the platform builder from
        // getBuilderOreo; older releases use NotificationCompat actions that take resource ids.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Notification.Action action1 = new Notification.Action.Builder(
                    Icon.createWithResource(mContext, R.drawable.notification_ic_browse),
                    getString(R.string.bird_packages_notification_action_browse), pendingBrowseIntent).build();

            Notification.Action action2 = new Notification.Action.Builder(
                    Icon.createWithResource(mContext, R.drawable.notification_ic_bird_id),
                    getString(R.string.bird_packages_notification_action_bird_id), pendingActionIntent).build();

            Notification.Builder builder = getBuilderOreo();

            builder.setContentText(msg)
                    .addAction(action1)
                    .addAction(action2)
                    .setAutoCancel(true);

            mNotificationManager.notify(getNotificationIdFromPack(pack), builder.build());
        }
        else {
            NotificationCompat.Builder builder = getBuilderPreOreo();
            builder.setContentText(msg)
                    .addAction(R.drawable.notification_ic_browse, getString(R.string.bird_packages_notification_action_browse),
                            pendingBrowseIntent)
                    .addAction(R.drawable.notification_ic_bird_id, getString(R.string.bird_packages_notification_action_bird_id),
                            pendingActionIntent)
                    .setAutoCancel(true);

            mNotificationManager.notify(getNotificationIdFromPack(pack), builder.build());
        }
    }
}
