package edu.nornedor.birds.merlin.soundid.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.app.NotificationCompat
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.soundid.data.SoundIdTaxon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.Date
import kotlin.random.Random

/** Notifications for Sound ID results. */
internal object SoundIdResultsNotifications {

  /**
   * Must match the created channel. On API 26+, posts to a channel that does not exist are not
   * shown.
   */
  private const val CHANNEL_ID: String = CreateSoundIdResultsNotificationChannelUseCase.CHANNEL_ID

  private fun getBaseNotification(context: Context): NotificationCompat.Builder {
    // OnlyAlertOnce keeps re-posts under an existing ID quiet. AutoCancel dismisses the
    // notification on tap.
    return NotificationCompat.Builder(context, CHANNEL_ID)
      .setSmallIcon(R.drawable.icon_notification_merlin)
      .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
      .setPriority(NotificationCompat.PRIORITY_DEFAULT)
      .setAutoCancel(true)
      .setOnlyAlertOnce(true)
      .setLocalOnly(true)
      .setOngoing(false)
  }

  /**
   * Builds a (large) notification for the given [taxon] identification result. The Merlin app icon
   * is used as the small notification icon (top bar). The species thumbnail is loaded from its file
   * and used as the large notification bitmap.
   */
  suspend fun getIdResultNotification(taxon: SoundIdTaxon, context: Context): Notification {
    // Decoding the thumbnail and building the notification run off the main thread.
    return withContext(Dispatchers.IO) {
      val bitmap = getIcon(taxon)
      getBaseNotification(context)
        .setContentTitle(context.getString(R.string.merlin_heard_new_bird))
        .setContentText(taxon.bird.commonName)
        .setLargeIcon(bitmap)
        .setStyle(
          NotificationCompat.BigPictureStyle()
            .bigPicture(bitmap) // image
            .bigLargeIcon(null as Bitmap?), // null to hide bitmap when expanded
        )
        .setContentIntent(getTapAction(context))
        .build()
    }
  }

  /**
   * Builds a "session summary" notification, which lists bird common names in a comma-separated
   * list.
   */
  fun getSessionSummaryNotification(results: List<SoundIdTaxon>, context: Context): Notification {
    // Result taxon common names are comma-separated:
    val resultsText =
      "${context.getString(R.string.best_matches_colon).trim()} " +
        results.joinToString(", ") { it.bird.commonName }

    return getBaseNotification(context)
      .setContentTitle(context.getString(R.string.sound_id_recording_has_finished))
      .setContentText(resultsText)
      .build()
  }

  // region : Actions

  /**
   * Gets the intent that should be triggered when a user taps Sound ID notifications. It opens the
   * live sound ID screen via deep link.
   *
   * The request code is a random number seeded with the current time.
   */
  fun getTapAction(context: Context): PendingIntent {
    val intent =
      Intent(Intent.ACTION_VIEW).apply {
        data = Uri.parse("merlinbirdid://identify/sound/live")
      }
    // A fresh request code keeps each notification's PendingIntent separate. Otherwise identical
    // intents with the same code would share and update a single PendingIntent.
    val requestCode = Random(Date().time).nextInt()
    return PendingIntent.getActivity(
      context,
      requestCode,
      intent,
      PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
    )
  }

  // endregion

  // region : Icons for notifications

  private suspend fun getIcon(taxon: SoundIdTaxon): Bitmap? {
    // With no file the notification has no large icon or big picture.
    val file = taxon.thumbnail.file ?: return null
    return withContext(Dispatchers.IO) {
      try {
        // decodeFile returns null for a file it cannot decode. The catch logs anything thrown and
        // also yields null.
        BitmapFactory.decodeFile(file.absolutePath)
      } catch (ex: Exception) {
        Timber.w(ex, "getIcon()")
        null
      }
    }
  }

  // endregion
}
