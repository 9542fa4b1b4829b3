/*
 * Background worker that turns its input data into a CloudMessage and posts it as a system
 * notification. createWork reads four string parameters, makes sure the notification channel
 * exists, then has StyledNotificationProvider build the notification and shows it. The channel
 * step comes first because on Android O and later a notification posted to a channel that does not
 * exist is not shown. Any error in the chain is logged and reported as a failed result instead of
 * being thrown.
 */
package com.labs.merlinbirdid.util.cloudmessaging

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import io.reactivex.Completable
import io.reactivex.Single
import timber.log.Timber

class CloudMessagingWorker(
  val appContext: Context,
  val params: WorkerParameters
) : RxWorker(appContext, params) {

  companion object {
    /**
     * Keys callers use to put message fields into the worker's input Data; a missing key reads
     * back as null.
     */
    internal const val PARAM_TITLE = "title"
    internal const val PARAM_BODY = "body"
    internal const val PARAM_IMAGE_URL = "imageUrl"
    internal const val PARAM_DEEP_LINK = "deepLink"

    private const val CHANNEL_ID = "cloud_messages_channel"
    private const val CHANNEL_NAME = "Cloud Messages"
  }

  val notificationManager =
    appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

  override fun createWork(): Single<Result> {
    Timber.v("createWork()")
    val input = params.inputData
    val message: CloudMessage = createCloudMessage(input)
    Timber.v("createWork(): $message")
    return createNotificationChannel()
      .andThen(sendNotification(message))
      .andThen(Single.just(ListenableWorker.Result.success()))
      .doOnError { Timber.e(it) }
      .onErrorReturnItem(ListenableWorker.Result.failure())
  }

  private fun sendNotification(message: CloudMessage): Completable {
    // A new provider is created for each send with the shared channel id. It emits a builder,
    // which is built and posted inside fromAction.
    return StyledNotificationProvider(appContext, CHANNEL_ID)
      .getNotification(message)
      .flatMapCompletable {
        Completable.fromAction {
          Timber.v("sendNotification()")
          val notification = it.build()
          // The id is always 0, so each new message replaces the previous one if it is still
          // showing.
          notificationManager.notify(0, notification)
        }
      }
  }

  private fun createNotificationChannel(): Completable {
    return Completable.fromAction {
      // Notification channels exist only from Android O, so earlier versions skip this step.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val channel = NotificationChannel(
          CHANNEL_ID,
          CHANNEL_NAME,
          NotificationManager.IMPORTANCE_DEFAULT
        )
        // Creating a channel that already exists keeps its importance as set, so this call can run
        // on every piece of work.
        notificationManager.createNotificationChannel(channel)
      }
    }
  }

  private fun createCloudMessage(data: Data): CloudMessage = CloudMessage(
    data.getString(PARAM_TITLE),
    data.getString(PARAM_BODY),
    data.getString(PARAM_IMAGE_URL),
    data.getString(PARAM_DEEP_LINK)
  )

}
