/*
 * Reacts to a system locale change, or to a direct call to onAppLanguageChanged, by queuing one
 * background job that updates the app's content for the new language. The job is unique per locale
 * string, so repeated triggers for the same locale collapse into a single job. The worker gets its
 * use cases from Koin and tries to run as a foreground service before applying the content update
 * and then the date update.
 */
package edu.nornedor.birds.merlin.util.locale

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.UpdateLocalizedDatesUseCase
import edu.nornedor.birds.merlin.content.notification.DefaultExpeditedWorkContentNotificationHelper
import edu.nornedor.birds.merlin.usecase.language.AppLanguageChangeContentUpdatesUseCase
import kotlinx.coroutines.rx2.await
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class SystemLocaleChangedReceiver : BroadcastReceiver() {

    companion object {
        @JvmStatic
        fun onAppLanguageChanged(context: Context) {
            val appLocaleString = LanguageManager.getAppLocaleString()
            Timber.v("onAppLanguageChanged(): $appLocaleString")

            // Asks for expedited work; if the app's expedited quota is used up, the request runs
            // as ordinary work instead of being dropped.
            val workRequest = OneTimeWorkRequestBuilder<MyWorker>()
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()

            // For example, locale "fr" gives "app-locale-changed-fr", and KEEP discards a new
            // request while a job with that name is still pending or running.
            val uniqueWorkName = "app-locale-changed-$appLocaleString"

            WorkManager
                .getInstance(context)
                .enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.KEEP, workRequest)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Any other broadcast delivered to this receiver is ignored.
        if(intent.action == Intent.ACTION_LOCALE_CHANGED) {
            onAppLanguageChanged(context)
        }
    }

    class MyWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

        private val defaultContentNotificationHelper: DefaultExpeditedWorkContentNotificationHelper
                by lazy { DefaultExpeditedWorkContentNotificationHelper(context) }

        /**
         * Resolved from the global Koin container on first access, not when the worker is
         * constructed.
         */
        private val appLangChangedUseCase: AppLanguageChangeContentUpdatesUseCase
                by KoinJavaComponent.inject(AppLanguageChangeContentUpdatesUseCase::class.java)

        private val updateLocalizedDatesUseCase: UpdateLocalizedDatesUseCase
                by KoinJavaComponent.inject(UpdateLocalizedDatesUseCase::class.java)

        override suspend fun doWork() : Result {
            Timber.i("doWork(): responding to app language change")

            try {
                // Any failure to promote the work to the foreground is only logged, and the
                // updates still run.
                setForeground(getForegroundInfo())
            } catch (error: Exception) {
                Timber.w("Can't run as FGS (ignored): ${error.message}")
            }

            // Content is updated before dates, and an exception from either step returns failure,
            // so WorkManager does not retry.
            return try {
                appLangChangedUseCase.onAppLanguageChanged()

                // await suspends until the Rx result finishes and rethrows its error here, so a
                // failed date update reaches the catch.
                updateLocalizedDatesUseCase.updateLocalizedDates().await()

                Result.success()
            } catch (error: Exception) {
                Result.failure()
            }
        }

        /**
         * Supplies the notification both for the setForeground call above and for when WorkManager
         * itself needs foreground information to run this expedited work.
         */
        override suspend fun getForegroundInfo(): ForegroundInfo {
            return defaultContentNotificationHelper.createForegroundInfo()
        }
    }
}
