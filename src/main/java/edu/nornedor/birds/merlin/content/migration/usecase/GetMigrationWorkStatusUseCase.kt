/*
 * Exposes migration status as LiveData: running with integer progress, or not running.
 */
package edu.nornedor.birds.merlin.content.migration.usecase

import androidx.lifecycle.LiveData

interface GetMigrationWorkStatusUseCase {
    fun getWorkStatus(): LiveData<WorkStatus>

    sealed interface WorkStatus {
        data class Running(val progress: Int): WorkStatus
        object NotRunning: WorkStatus
    }
}
