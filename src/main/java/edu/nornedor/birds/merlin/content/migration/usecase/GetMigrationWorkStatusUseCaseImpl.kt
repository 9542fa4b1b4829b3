/*
 * Maps WorkManager's info for the unique work named MigrateContentToSpeciesPacksWorker into
 * WorkStatus LiveData. It emits Running with a progress value while any matching work is enqueued,
 * blocked or running, and NotRunning otherwise.
 */
package edu.nornedor.birds.merlin.content.migration.usecase

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.work.WorkInfo
import androidx.work.WorkManager
import edu.nornedor.birds.merlin.content.migration.usecase.GetMigrationWorkStatusUseCase.WorkStatus

class GetMigrationWorkStatusUseCaseImpl(
    private val context: Context
) : GetMigrationWorkStatusUseCase {
    override fun getWorkStatus(): LiveData<WorkStatus> {
        val mediator = MediatorLiveData<WorkStatus>()
        val workInfos = WorkManager.getInstance(context)
            .getWorkInfosForUniqueWorkLiveData("MigrateContentToSpeciesPacksWorker")
        mediator.addSource(workInfos) { workInfoList ->
            val activeWorkInfo = workInfoList.firstOrNull { it.isActive() }
            if (activeWorkInfo == null) {
                mediator.value = WorkStatus.NotRunning
            } else {
                // The first active entry wins, and its progress is read under the key "progress",
                // defaulting to 0 when the worker has not set it.
                val progress = activeWorkInfo.progress.getInt("progress", 0)
                mediator.value = WorkStatus.Running(progress)
            }
        }
        return mediator
    }

    private fun WorkInfo.isActive(): Boolean {
        // SUCCEEDED, FAILED and CANCELLED all count as not running.
        return state in listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING, WorkInfo.State.BLOCKED)
    }
}
