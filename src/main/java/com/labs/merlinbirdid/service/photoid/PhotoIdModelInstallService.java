/*
 * Installs a downloaded photo identification model in the background while holding a foreground
 * notification and a partial wake lock. onStartCommand reads the download id and queues the work
 * on one static single-thread executor, so installs from every start run one at a time in the
 * order they arrived. The queued task shows the notification, installs the file named by the
 * "filename" extra, rewrites that notification with the result, deletes the download, then calls
 * stopSelf for that start. onCreate takes the wake lock and onDestroy releases it.
 */
package com.labs.merlinbirdid.service.photoid;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import com.labs.merlinbirdid.app.HomeActivity;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.download.FetchDownloadManager;
import com.labs.merlinbirdid.photoid.model.PhotoIdModelManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class PhotoIdModelInstallService extends Service {

    private NotificationManager mNotificationManager;

    /**
     * Static, so it is shared by every instance of the service; with a single thread, a second
     * start waits until the first install has finished.
     */
    private static final ExecutorService mMainExecutor = Executors.newSingleThreadExecutor();
    private PowerManager.WakeLock mWakeLock;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is driven only through onStartCommand.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.d("onStartCommand()");
        // A null intent queues no task, so nothing calls stopSelf for that start.
        if (intent != null) {
            // Read on the calling thread; without a "downloadId" extra this is -1, which still
            // reaches the delete step.
            final int downloadId = getDownloadId(intent);
            Timber.d("handleOnStartCommand(): downloadId = %s", downloadId);

            mMainExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    handleOnStartCommand(downloadId, intent);
                    // stopSelf(startId) stops the service only if this was the latest start, so a
                    // start queued behind this one keeps it running until its own task ends.
                    stopSelf(startId);
                }
            });
        }
        // If the process is killed, the system does not restart the service, and tasks still
        // waiting in the executor are lost with it.
        return Service.START_NOT_STICKY;
    }

    /**
     * Runs on the executor thread. Whatever the outcome, the download is deleted and the caller then
     * stops this start of the service, while the notification stays up showing the result.
     */
    private void handleOnStartCommand(int downloadId, Intent intent) {
        // notify user that we're installing the model
        int notificationId = showForegroundNotification(getString(R.string.photoid_install_notification_installing));

        // get the location of the model to install
        String filename = intent.getStringExtra("filename");
        Timber.d("handleOnStartCommand(): model file = %s", filename);

        // install the model
        try {
            // Any Exception from the install lands in the catch, so the notification ends on
            // either the done or the error text.
            PhotoIdModelManager.getInstance().install(filename);
            updateNotification(notificationId, getString(R.string.photoid_install_notification_done));
        } catch (Exception e) {
            Timber.e(e, "Error installing photo id model");
            updateNotification(notificationId, getString(R.string.photoid_install_notification_error));
        } finally {
            // delete the download, whether or not the install succeeded
            FetchDownloadManager.INSTANCE.delete(downloadId);

            stopForeground(false);
        }
    }

    /**
     * Posts with the id from showForegroundNotification, so it replaces that notification; no
     * content intent is set, so the result notification does not open the app when tapped.
     */
    private void updateNotification(int notificationId, String msg) {
        // notify user of install result
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a notification needs a channel; it is posted to the channel id
            // "default".
            Notification.Builder builder = new Notification.Builder(this, "default")
                .setContentTitle(getString(com.tonyodev.fetch2.R.string.app_name))
                .setContentText(msg)
                .setSmallIcon(R.drawable.app_icon);

            mNotificationManager.notify(notificationId, builder.build());
        } else {
            Notification notification = new Notification.Builder(getApplicationContext())
                .setContentTitle(getString(com.tonyodev.fetch2.R.string.app_name))
                .setContentText(msg)
                .setSmallIcon(R.drawable.app_icon)
                .build();

            mNotificationManager.notify(notificationId, notification);
        }
    }

    private int showForegroundNotification(String contentText) {
        Intent notificationIntent = new Intent(getApplicationContext(), HomeActivity.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The instance hashCode serves as the id so later updates reach the same notification
        // while this service object lives.
        int notificationId = hashCode();
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes it;
        // tapping relaunches HomeActivity as a launcher tap would.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
            0, notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builder = new Notification.Builder(this, "default")
                .setContentTitle(getString(com.tonyodev.fetch2.R.string.app_name))
                .setContentText(contentText)
                .setSmallIcon(R.drawable.app_icon)
                .setContentIntent(pendingIntent);

            startForeground(notificationId, builder.build());
        } else {
            Notification notification = new Notification.Builder(getApplicationContext())
                .setContentTitle(getString(com.tonyodev.fetch2.R.string.app_name))
                .setContentText(contentText)
                .setSmallIcon(R.drawable.app_icon)
                .setContentIntent(pendingIntent)
                .build();

            startForeground(notificationId, notification);
        }
        return notificationId;
    }

    @Override
    public void onCreate() {
        Timber.d("onCreate()");
        super.onCreate();
        // onCreate runs before any onStartCommand, so this is set before a queued task can call
        // updateNotification.
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        acquireWakeLock();
    }

    private void acquireWakeLock() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off; the class name is its
        // tag.
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
            getClass().getName());
        mWakeLock.acquire();
    }

    private void releaseWakeLock() {
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy()");
        releaseWakeLock();
        super.onDestroy();
    }

    private int getDownloadId(Intent intent) {
        return intent.getIntExtra("downloadId", -1);
    }

}
