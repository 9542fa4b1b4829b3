/*
 * Receives push messages, turns the notification fields and the "deep_link" data entry into a
 * CloudMessage, and hands it to a one-time WorkManager job that runs CloudMessagingWorker. The job
 * is queued only when notification permission is held. Otherwise the message is logged and
 * dropped. The message travels as WorkManager Data under the keys "title", "body", "imageUrl" and
 * "deepLink", so the worker must read those same keys. New tokens are only logged.
 */
package com.labs.merlinbirdid.util.cloudmessaging

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.labs.merlinbirdid.util.hasNotificationsPermission
import timber.log.Timber

class MerlinFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.v("onMessageReceived(): $remoteMessage")

        val cloudMessage = createCloudMessage(remoteMessage)
        Timber.v("onMessageReceived(): $cloudMessage")

        if (hasNotificationsPermission(this)) {
            scheduleJob(cloudMessage)
        } else {
            Timber.w("scheduleJob(): app doesn't have the POST_NOTIFICATIONS permission")
        }
    }

    /**
     * Any field may be null. A data-only message has no notification, so its title, body and image
     * are null. The deep link comes only from the data map.
     */
    private fun createCloudMessage(remoteMessage: RemoteMessage): CloudMessage {
        val notification = remoteMessage.notification
        return CloudMessage(
            notification?.title,
            notification?.body,
            notification?.imageUrl?.toString(),
            remoteMessage.data[KEY_DEEP_LINK]
        )
    }

    override fun onNewToken(token: String) {
        Timber.i("onNewToken(): $token")
    }

    private fun scheduleJob(cloudMessage: CloudMessage) {
        // The CloudMessage field message is stored under "body", not "message". Null values are
        // stored as null entries.
        val data = Data.Builder()
            .putString("title", cloudMessage.title)
            .putString("body", cloudMessage.message)
            .putString("imageUrl", cloudMessage.imageUrl)
            .putString("deepLink", cloudMessage.deepLink)
            .build()
        val workRequest = OneTimeWorkRequest.Builder(CloudMessagingWorker::class.java)
            .setInputData(data)
            .build()
        WorkManager.getInstance(this).enqueue(workRequest)
    }

    companion object {
        const val KEY_DEEP_LINK = "deep_link"
    }
}
