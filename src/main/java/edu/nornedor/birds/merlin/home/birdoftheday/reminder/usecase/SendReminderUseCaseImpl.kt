/*
 * Posts the daily reminder notification only when no bird of the day is current. If the repository
 * emits a bird, nothing is shown. If it completes empty, random reminder content is fetched and
 * posted. Any error along the chain is logged and swallowed, so subscribers see completion instead
 * of failure. Tapping the notification opens IdentifyActivity with the title and body as extras,
 * on the channel that ManageReminderUseCaseImpl creates.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.reminder.usecase

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.util.notifyIfPossible

import edu.nornedor.birds.merlin.home.birdoftheday.reminder.data.ReminderContent
import edu.nornedor.birds.merlin.home.birdoftheday.repository.BirdOfTheDayRepository
import edu.nornedor.birds.merlin.home.IdentifyActivity

import io.reactivex.Completable

import kotlin.random.Random

import timber.log.Timber

internal class SendReminderUseCaseImpl(
    private val context: Context,
    private val getContentUseCase: GetReminderContentUseCase,
    private val botdRepository: BirdOfTheDayRepository
): SendReminderUseCase {

    private val notificationManager: NotificationManager by lazy {
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    override fun sendReminder(): Completable {
        return botdRepository.getCurrentBirdOfTheDay()
            .switchIfEmpty(
                getContentUseCase.getReminderContent()
                    .doOnSuccess {
                        val notification = createNotification(it)
                        // Each post gets a random id, so a new reminder normally appears alongside
                        // earlier ones instead of replacing them.
                        notificationManager.notifyIfPossible(
                            id = Random.nextInt(),
                            notification = notification,
                            context = context
                        )
                    }
                    .map { it.body }
            )
            .ignoreElement()
            .doOnError {
                // The error is logged here because onErrorComplete on the next line drops it.
                Timber.e(it)
            }
            .onErrorComplete()
    }

    private fun createNotification(content: ReminderContent): Notification {
        // This channel id must equal the one registered in ManageReminderUseCaseImpl. On Android
        // 8.0 and later, a post to an unregistered channel is not shown.
        return NotificationCompat.Builder(context, "botd_reminder_channel")
            .setContentTitle(content.title)
            .setContentText(content.body)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setAutoCancel(true)
            .setContentIntent(getAction(content))
            .setSmallIcon(R.drawable.icon_notification_merlin)
            .build()
    }

    private fun getAction(content: ReminderContent): PendingIntent {
        val intent = Intent(context, IdentifyActivity::class.java)
            .apply {
                // SINGLE_TOP reuses an IdentifyActivity already at the top of the task and
                // delivers the extras through onNewIntent instead of creating a new instance.
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtras(bundleOf(
                    "botd_notification_title" to content.title,
                    "botd_notification_body" to content.body
                ))
            }
        // Request code 0 and the same target make every reminder share one PendingIntent.
        // UPDATE_CURRENT overwrites its extras, so tapping any reminder delivers the latest title
        // and body. FLAG_IMMUTABLE is required from Android 12.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        return PendingIntent.getActivity(context, 0, intent, flags)
    }

}
