/*
 * Enqueues and runs a one-shot background job that makes sure a default bird of the day exists. If
 * the interactor reports it is not installed, the worker installs it and then registers it as the
 * bird of the day. Below Android S, expedited work runs in the foreground, so the worker supplies
 * a notification-based foreground info there.
 */
package edu.nornedor.birds.merlin.botd.work

import android.content.Context
import android.os.Build

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.google.common.util.concurrent.ListenableFuture

import edu.nornedor.birds.merlin.botd.usecase.DefaultBirdOfTheDayInteractor
import edu.nornedor.birds.merlin.botd.usecase.InstallDefaultBirdUseCase
import edu.nornedor.birds.merlin.content.notification.DefaultExpeditedWorkContentNotificationHelper

import io.reactivex.Completable
import io.reactivex.Single

import kotlin.jvm.JvmStatic

import org.koin.java.KoinJavaComponent

import timber.log.Timber

class DefaultBirdOfTheDayWorker(context: Context, workerParams: WorkerParameters) :
    RxWorker(context, workerParams) {

    companion object {
        private fun createWorkRequest(): OneTimeWorkRequest {
            return OneTimeWorkRequest.Builder(DefaultBirdOfTheDayWorker::class.java)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()
        }

        @JvmStatic
        fun run(context: Context) {
            // No unique work name is used, so repeated calls queue separate runs, and later runs
            // skip the install once it is done.
            WorkManager.getInstance(context).enqueue(createWorkRequest())
        }
    }

    /**
     * Lazy, so the helper is built only when foreground info is actually requested.
     */
    private val defaultContentNotificationHelper by lazy {
        DefaultExpeditedWorkContentNotificationHelper(context)
    }

    /**
     * Resolved from the global Koin container on first access.
     */
    private val installDefaultBirdUseCase: InstallDefaultBirdUseCase by KoinJavaComponent.inject(
        InstallDefaultBirdUseCase::class.java
    )
    private val defaultBotdInteractor: DefaultBirdOfTheDayInteractor by KoinJavaComponent.inject(
        DefaultBirdOfTheDayInteractor::class.java
    )

    override fun createWork(): Single<Result> {
        return defaultBotdInteractor.isDefaultBirdInstalled()
            .flatMapCompletable { isInstalled ->
                Timber.v("createWork(): default bird installed: %s", isInstalled)
                if (isInstalled) {
                    Completable.complete()
                } else {
                    // andThen starts registration only after the install completes, so a failed
                    // install skips registration.
                    installDefaultBirdUseCase
                        .installDefaultBird()
                        .andThen(defaultBotdInteractor.registerDefaultBirdOfTheDay())
                }
            }
            .toSingle { Result.success() }
            .doOnError(Timber::e)
            .onErrorReturnItem(Result.failure())
    }

    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // The future is completed at once with the helper's foreground info.
            CallbackToFutureAdapter.getFuture {
                it.set(defaultContentNotificationHelper.createForegroundInfo())
            }
        } else {
            super.getForegroundInfoAsync()
        }
    }
}
