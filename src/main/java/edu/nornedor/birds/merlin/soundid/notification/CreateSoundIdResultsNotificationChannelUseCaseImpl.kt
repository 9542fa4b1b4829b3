/*
 * Registers the Sound ID results channel with the system notification manager, with a localized
 * name and description, default importance and no sound. Calling it again with the same channel ID
 * updates the name and description instead of adding a second channel.
 */
package edu.nornedor.birds.merlin.soundid.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.labs.merlinbirdid.app.R

/** Default implementation of [CreateSoundIdResultsNotificationChannelUseCase]. */
@RequiresApi(Build.VERSION_CODES.O)
internal class CreateSoundIdResultsNotificationChannelUseCaseImpl(
  private val context: Context,
) : CreateSoundIdResultsNotificationChannelUseCase {

  /**
   * Looked up once when the instance is constructed, so the context must already be able to supply
   * system services.
   */
  private val notificationManager =
    context.getSystemService(
      Context.NOTIFICATION_SERVICE,
    ) as NotificationManager

  override fun createNotificationChannel() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val channel = buildNewNotificationChannel()
      // Notifications built with CHANNEL_ID are posted to this channel.
      notificationManager.createNotificationChannel(channel)
    }
  }

  /** Builds a new [NotificationChannel] for Sound ID notifications (without sound). */
  private fun buildNewNotificationChannel(): NotificationChannel {
    return NotificationChannel(
      CreateSoundIdResultsNotificationChannelUseCase.CHANNEL_ID,
      context.getString(R.string.sound_id_results_notification_channel_name),
      NotificationManager.IMPORTANCE_DEFAULT,
    ).apply {
      description = context.getString(R.string.sound_id_results_notification_channel_description)
      // A null sound URI leaves the channel silent, even at default importance.
      setSound(null, null)
    }
  }
}
