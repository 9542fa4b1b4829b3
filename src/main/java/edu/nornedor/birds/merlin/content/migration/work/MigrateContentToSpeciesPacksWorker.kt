/*
 * Runs the one-time migration of legacy content into species packs as a WorkManager job.
 * createWork skips the job when a preference flag marks the migration done or the database
 * migration list is empty. Otherwise it tries to run as a foreground service and delegates to the
 * injected migration use case. Success sets the flag so later runs do nothing, while an error
 * clears it and reports failure. Below Android S, getForegroundInfoAsync supplies the notification
 * that expedited execution needs.
 */
package edu.nornedor.birds.merlin.content.migration.work

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.preference.PreferenceManager
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.content.edit
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.dao.ContentMigrationDao
import edu.nornedor.birds.merlin.content.migration.usecase.MigrateContentUseCase
import edu.nornedor.birds.merlin.content.notification.DefaultExpeditedWorkContentNotificationHelper
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class MigrateContentToSpeciesPacksWorker(
    private val context: Context,
    workerParameters: WorkerParameters
) : RxWorker(context, workerParameters) {

    companion object {
        const val WORK_NAME = "MigrateContentToSpeciesPacksWorker"
        const val KEY_PROGRESS = "progress"

        private const val PREF_KEY_MIGRATION_COMPLETE = "species_packs.migration.complete"

        @JvmStatic
        fun getWorkRequest(): OneTimeWorkRequest {
            // The request is expedited while quota allows; when out of quota it runs as ordinary
            // work instead of being dropped.
            return OneTimeWorkRequest.Builder(MigrateContentToSpeciesPacksWorker::class.java)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()
        }
    }

    private val defaultContentNotificationHelper by lazy {
        DefaultExpeditedWorkContentNotificationHelper(context)
    }

    /**
     * Koin resolves this lazily on first use, which happens only when migration is required.
     */
    private val migrateContentUseCase: MigrateContentUseCase by KoinJavaComponent.inject(MigrateContentUseCase::class.java)

    private val contentMigrationDao: ContentMigrationDao by lazy {
        MerlinRoomDatabase.getDatabase(context).contentMigrationDao()
    }

    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * The flag is stored in default shared preferences, so it persists across worker runs and
     * process restarts.
     */
    private var migrationComplete: Boolean
        get() = prefs.getBoolean(PREF_KEY_MIGRATION_COMPLETE, false)
        set(value) {
            prefs.edit {
                putBoolean(PREF_KEY_MIGRATION_COMPLETE, value)
            }
        }

    /**
     * The flag is checked first, so once migration is complete the database is not queried.
     */
    private fun requiresMigration() = !migrationComplete && migrationList.isNotEmpty()

    /**
     * Return the migration list from the database, blocking until it is loaded.
     */
    private val migrationList: List<String>
        get() = contentMigrationDao.getMigrationList()
            .subscribeOn(Schedulers.io())
            .blockingGet()

    override fun createWork(): Single<Result> {
        Timber.v("createWork()")

        return if (requiresMigration()) {
            try {
                // A failure to become a foreground service is logged, and the migration still
                // runs.
                setForegroundAsync(defaultContentNotificationHelper.createForegroundInfo())
            } catch (exception: Exception) {
                Timber.w("Can't run as FGS (ignored): ${exception.message}")
            }

            // Errors from the migration are logged and turned into failure rather than retry. The
            // flag stays false, so a later run of this worker migrates again if the list is still
            // non-empty.
            migrateContentUseCase.migrateContent()
                .toSingleDefault(Result.success())
                .doOnSuccess {
                    migrationComplete = true
                }
                .doOnError { throwable ->
                    Timber.e(throwable, "createWork()")
                    migrationComplete = false
                }
                .onErrorReturnItem(Result.failure())
                .subscribeOn(Schedulers.io())
        } else {
            Single.just(Result.success())
        }
    }

    /**
     * Expedited work below Android S runs as a foreground service and needs this notification.
     * From S on, the base implementation is used.
     */
    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> {
        return when {
            // Below S, the foreground info comes from the content notification helper
            Build.VERSION.SDK_INT < Build.VERSION_CODES.S -> {
                CallbackToFutureAdapter.getFuture { completer: CallbackToFutureAdapter.Completer<ForegroundInfo> ->
                    completer.set(defaultContentNotificationHelper.createForegroundInfo())
                }
            }
            else -> super.getForegroundInfoAsync()
        }
    }
}
