package edu.nornedor.birds.merlin.settings

import android.app.Application
import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.labs.merlinbirdid.service.RxTaxonomyUpdateWorker
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers

/**
 * Runs the taxonomy update the app queued under [uniqueName] as WorkManager runs it (work here is
 * only handed to the job scheduler, which does not run it), and records its result the way
 * WorkManager does, so the screen that queued it sees the work finish.
 */
fun runQueuedTaxonomyUpdate(app: Application, uniqueName: String): ListenableWorker.Result {
    val workManager = WorkManagerImpl.getInstance(app)
    val queued = workManager.getWorkInfosForUniqueWork(uniqueName).get().single { !it.state.isFinished }
    val executor = Executors.newSingleThreadExecutor()
    val spec = executor.submit<androidx.work.impl.model.WorkSpec> {
        workManager.workDatabase.workSpecDao().getWorkSpec(queued.id.toString())
    }.get()!!
    val noFactory = object : WorkerFactory() {
        override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) = null
    }
    val params = WorkerParameters(
        UUID.fromString(spec.id), spec.input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
        executor, Dispatchers.Default, WorkManagerTaskExecutor(executor), noFactory,
        { _, _, _ -> CallbackToFutureAdapter.getFuture<Void> { it.set(null) } },
        { _, _, _ -> CallbackToFutureAdapter.getFuture<Void> { it.set(null) } }
    )
    val result = RxTaxonomyUpdateWorker(app, params).createWork().blockingGet()
    val state = if (result is ListenableWorker.Result.Success) WorkInfo.State.SUCCEEDED else WorkInfo.State.FAILED
    executor.submit { workManager.workDatabase.workSpecDao().setState(state, spec.id) }.get()
    return result
}
