/*
 * Exposes a recording notification paired with an Int.
 */
package edu.nornedor.birds.merlin.audio.record.service

import android.app.Notification

interface RecordAudioNotificationManager {

    val recordingNotification: Pair<Int, Notification>
}
