package edu.nornedor.birds.merlin.soundid.notification

/**
 * Creates and updates the [NotificationChannel] for Sound ID notifications.
 *
 * [NotificationChannel] is required in Android 8+ for notifications ([CHANNEL_ID]).
 */
internal interface CreateSoundIdResultsNotificationChannelUseCase {

  companion object {
    /**
     * Shared by the channel builder and every notification builder. Changing it creates a separate
     * channel on next start.
     */
    const val CHANNEL_ID = "SoundIDResults"
  }

  /** Creates a [NotificationChannel] with Sound ID settings, if it does not already exist. */
  fun createNotificationChannel()
}
