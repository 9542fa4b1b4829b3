/*
 * Builds the ongoing notification shown while sound is recorded, paired with the fixed id it is
 * posted under. Each read of recordingNotification takes a fresh builder from baseBuilder, then
 * adds the listening text, a tap intent and a stop button, and builds it. Both the tap and the
 * stop button are activity PendingIntents for ACTION_VIEW deep-link URIs, built with the shared
 * flags and a clock-seeded request code.
 */
package com.labs.merlinbirdid.soundid.live

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.labs.merlinbirdid.app.R

import edu.nornedor.birds.merlin.audio.record.service.RecordAudioNotificationManager

import java.util.Date

import kotlin.random.Random

class RecordAudioNotificationManagerImpl(
    private val context: Context
) : RecordAudioNotificationManager {

    private val defaultTitle: String = context.resources.getString(R.string.sound_id)

    /**
     * Because this is a getter, every access returns a new builder, so actions added for one
     * notification never pile up on the next. Ongoing keeps the notification from being swiped
     * away, and only-alert-once keeps re-posts silent.
     */
    private val baseBuilder: NotificationCompat.Builder
        get() {
            return NotificationCompat.Builder(context, "default")
                .setTicker(defaultTitle)
                .setContentTitle(defaultTitle)
                .setOngoing(true)
                .setShowWhen(false)
                .setOnlyAlertOnce(true)
                .setGroup(defaultTitle)
                .setSmallIcon(R.drawable.icon_notification_merlin)
                .setColor(
                    ContextCompat.getColor(context, R.color.color_notification_icon)
                )
        }

    override val recordingNotification: Pair<Int, Notification>
        get() {
            val notification = baseBuilder
                .setContentText(context.resources.getString(R.string.listening_for_birds))
                .setContentIntent(viewAction)
                .addAction(stopAction)
                .build()
            // The id is always DEFAULT_NOTIFICATION_ID, so posting a newer notification replaces
            // the one already shown rather than adding another.
            return DEFAULT_NOTIFICATION_ID to notification
        }

    private val viewAction: PendingIntent
        get() {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("merlinbirdid://identify/sound/live")
            return PendingIntent.getActivity(
                context,
                requestCode,
                intent,
                pendingIntentFlags
            )
        }

    private val stopAction: NotificationCompat.Action
        get() {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("merlinbirdid://identify/sound/live/stop")
            val actionIntent = PendingIntent.getActivity(
                context,
                requestCode,
                intent,
                pendingIntentFlags
            )
            return NotificationCompat.Action.Builder(
                R.drawable.ic_stop_record_audio,
                context.getString(R.string.sound_id_notification_stop).uppercase(),
                actionIntent
            ).build()
        }

    /**
     * Each read seeds a new Random with the current time in milliseconds and returns its first
     * int, so viewAction and stopAction each draw their own code.
     */
    private val requestCode: Int
        get() {
            val rand = Random(Date().time)
            return rand.nextInt()
        }

    @Suppress("WrongConstant")
    private val pendingIntentFlags: Int
        get() {
            return PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        }

    companion object {
        private const val DEFAULT_NOTIFICATION_ID = 999
    }
}
