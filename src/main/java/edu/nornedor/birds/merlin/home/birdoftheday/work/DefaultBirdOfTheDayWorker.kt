/*
 * Runs as background work to make sure a default bird of the day exists. If the interactor reports
 * it missing, the worker installs the default bird and then prepares the default bird of the day.
 * Either path returns success, while any error is logged and returned as failure. The companion
 * builds a one-time request for scheduling this worker.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.work

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.DefaultBirdOfTheDayInteractor
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.InstallDefaultBirdUseCase
import io.reactivex.Completable
import io.reactivex.Single
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class DefaultBirdOfTheDayWorker(
    context: Context,
    workerParams: WorkerParameters
) : RxWorker(context, workerParams) {

    /**
     * Resolved lazily from Koin's global context, because WorkManager builds the worker with only
     * a context and parameters.
     */
    private val installDefaultBirdUseCase: InstallDefaultBirdUseCase by KoinJavaComponent.inject(InstallDefaultBirdUseCase::class.java)

    private val defaultBotdInteractor: DefaultBirdOfTheDayInteractor by KoinJavaComponent.inject(DefaultBirdOfTheDayInteractor::class.java)

    override fun createWork(): Single<Result> {
        return defaultBotdInteractor.isDefaultBirdInstalled()
            .flatMapCompletable { installed ->
                Timber.v( "createWork(): default bird installed: $installed")
                if (installed) {
                    Completable.complete()
                } else {
                    // The andThen call subscribes to preparation only after installation
                    // completes, so preparation never runs against a missing default bird.
                    installDefaultBirdUseCase.installDefaultBird()
                        .andThen(defaultBotdInteractor.prepareDefaultBirdOfTheDay())
                }
            }
            .toSingle { Result.success() }
            .doOnError {
                Timber.e(it)
            }
            .onErrorReturnItem(Result.failure())
    }

    companion object {

        fun createWorkRequest(): OneTimeWorkRequest {
            return OneTimeWorkRequestBuilder<DefaultBirdOfTheDayWorker>()
                .build()
        }
    }
}
