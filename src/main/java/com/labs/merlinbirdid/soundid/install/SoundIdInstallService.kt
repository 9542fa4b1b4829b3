/*
 * Runs a started, unbound service that installs a sound identification model from the zip path in
 * its start intent. Each start request is queued on one background thread, which puts the service
 * in the foreground with a notification, runs the install interactor's stream, and rewrites that
 * notification to a done or error message. It then deletes the download and stops the service for
 * that start id. A partial wake lock with a ten-minute timeout is taken in onCreate, and onDestroy
 * disposes subscriptions, shuts the executor and releases the lock if it is still held.
 */
package com.labs.merlinbirdid.soundid.install

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.text.format.DateUtils
import com.labs.merlinbirdid.app.HomeActivity
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.download.FetchDownloadManager
import edu.nornedor.birds.merlin.sound.soundid.install.InstallSoundIdInteractor
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.Executors
import org.koin.android.ext.android.inject
import timber.log.Timber

class SoundIdInstallService : Service() {

    private lateinit var notificationManager: NotificationManager
    private lateinit var wakeLock: PowerManager.WakeLock
    /**
     * A single thread, so start requests are handled one at a time in arrival order.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Holds install subscriptions so onDestroy can dispose any that are still running.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    private val installInteractor: InstallSoundIdInteractor by inject()

    override fun onBind(intent: Intent): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.v("onStartCommand()")
        // A null intent is ignored. Work moves off the main thread onto the executor.
        intent?.let {
            val downloadId = getDownloadId(it)
            Timber.v("handleOnStartCommand(): downloadId = $downloadId")

            executor.submit {
                handleOnStartCommand(downloadId, it, startId)
            }
        }

        // If the process is killed, the system does not recreate the service to redeliver this
        // work.
        return START_NOT_STICKY
    }

    private fun handleOnStartCommand(downloadId: Int, intent: Intent, startId: Int) {
        val foregroundText = getString(R.string.soundid_install_notification_installing)
        // Foreground starts before the install begins. The returned id lets the later updates
        // replace this notification.
        val id = showForegroundNotification(foregroundText)
        val modelZipPath = intent.getStringExtra("filename")
        modelZipPath?.let {
            Timber.v("handleOnStartCommand(): model zip file = $modelZipPath")

            // onErrorComplete turns a failure into completion after the error notice. Because of
            // that, the download is deleted and stopForeground(false) leaves the final
            // notification visible on both success and failure.
            installInteractor
                    .install(it)
                    .doOnSubscribe { disposables.add(it) }
                    .doOnComplete {
                        val notificationText = getString(R.string.soundid_install_notification_done)
                        updateNotification(id, notificationText)
                    }
                    .doOnError { e ->
                        Timber.e(e, "Error installing sound id model")
                        val notificationText = getString(R.string.soundid_install_notification_error)
                        updateNotification(id, notificationText)
                    }
                    .onErrorComplete()
                    .subscribeBy(
                            onComplete = {
                                FetchDownloadManager.delete(downloadId)
                                stopForeground(false)
                                stopSelf(startId)
                            }
                    )
        }
    }

    private fun updateNotification(notificationId: Int, msg: String) {
        // API 26 and later need a channel id, here "default". Older versions use the channel-less
        // builder.
        val notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            Notification.Builder(this, "default")
        else
            Notification.Builder(applicationContext)

        notification.setContentTitle(getString(R.string.app_name))
        notification.setContentText(msg)
        notification.setSmallIcon(R.drawable.app_icon)

        notificationManager.notify(notificationId, notification.build())
    }

    private fun showForegroundNotification(contentText: String): Int {
        val homeIntent = Intent(applicationContext, HomeActivity::class.java)

        homeIntent.action = "android.intent.action.MAIN"
        homeIntent.addCategory("android.intent.category.LAUNCHER")
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // Tapping the notification opens HomeActivity as the launcher would. FLAG_UPDATE_CURRENT
        // refreshes any existing PendingIntent that has request code 0.
        val contentIntent = PendingIntent.getActivity(applicationContext, 0, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        // Derived from this service instance, so every start handled by the same instance shares
        // one notification id.
        val notificationId = hashCode()

        val notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            Notification.Builder(this, "default")
        else
            Notification.Builder(applicationContext)

        notification.setContentTitle(getString(R.string.app_name))
        notification.setContentText(contentText)
        notification.setSmallIcon(R.drawable.app_icon)
        notification.setContentIntent(contentIntent)
        startForeground(notificationId, notification.build())

        return notificationId
    }

    override fun onCreate() {
        Timber.v("onCreate()")
        super.onCreate()
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        acquireWakeLock()
    }

    private fun acquireWakeLock() {
        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.javaClass.name)
        // The timeout is 10 × 60000 = 600000 ms. The toInt/toLong round trip leaves it unchanged.
        wakeLock.acquire((DateUtils.MINUTE_IN_MILLIS * 10).toInt().toLong())
    }

    private fun releaseWakeLock() {
        // The lock is acquired with a timeout and may already have expired
        if (wakeLock.isHeld) {
            wakeLock.release()
        }
    }

    override fun onDestroy() {
        Timber.v("onDestroy()")

        // Disposing first keeps a running install from calling back into a destroyed service.
        disposables.clear()
        executor.shutdown()
        releaseWakeLock()
        super.onDestroy()
    }

    private fun getDownloadId(intent: Intent): Int {
        // Returns -1 when the extra is absent, and that value is passed on to
        // FetchDownloadManager.delete as is.
        return intent.getIntExtra("downloadId", -1)
    }
}
