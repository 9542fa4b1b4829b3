/*
 * Runs a taxonomy update as unique background work and turns that work's progress into a
 * three-state status for the UI. updateTaxonomy builds one request, attaches its WorkInfo stream
 * to the mediator, and then enqueues the request. The stream's states become Running, Success or
 * Failure, and the stream is detached once the work finishes.
 */
package edu.nornedor.birds.merlin.settings.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.labs.merlinbirdid.service.RxTaxonomyUpdateWorker
import com.labs.merlinbirdid.service.packs.PackInstallStateManager
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class TaxonomyUpdateViewModel(app: Application) : AndroidViewModel(app) {
    private val workManager: WorkManager by lazy {
        WorkManager.getInstance(getApplication())
    }

    private val disposables = CompositeDisposable()

    fun isAnyPackBeingInstalled(): Boolean {
        return PackInstallStateManager.getInstance().isAnyPackBeingInstalled()
    }

    sealed class TaxonomyUpdateStatus {
        object Running : TaxonomyUpdateStatus()
        object Success : TaxonomyUpdateStatus()
        object Failure : TaxonomyUpdateStatus()
    }

    /**
     * A mediator's sources deliver only while updateStatus has an active observer, so a state
     * reached while nobody observes arrives as the latest value once observation resumes.
     */
    private val _updateStatus = MediatorLiveData<TaxonomyUpdateStatus>()
    val updateStatus: LiveData<TaxonomyUpdateStatus> = _updateStatus

    fun updateTaxonomy(locale: String) {
        val workRequest = RxTaxonomyUpdateWorker.getWorkRequest(locale)
        observeWorkStatus(workRequest)
        scheduleUpdateWork(workRequest)
    }

    /**
     * REPLACE cancels any pending or running work under the same name. If that earlier request's
     * source is still attached, it sees CANCELLED and posts Failure before the new request reports
     * Running.
     */
    private fun scheduleUpdateWork(request: OneTimeWorkRequest) {
        WorkManager.getInstance(getApplication())
            .beginUniqueWork(
                UPDATE_JOB_NAME,
                ExistingWorkPolicy.REPLACE,
                request,
            )
            .enqueue()
    }

    private fun observeWorkStatus(request: OneTimeWorkRequest) {
        val workStatusLiveData = workManager.getWorkInfoByIdLiveData(request.id)
        _updateStatus.addSource(workStatusLiveData) { status ->
            if (status != null) {
                when (status.state) {
                    WorkInfo.State.RUNNING -> {
                        Timber.v("Running taxonomy update")
                        _updateStatus.postValue(TaxonomyUpdateStatus.Running)
                    }
                    WorkInfo.State.SUCCEEDED -> {
                        Timber.v("Taxonomy update succeeded")
                        _updateStatus.postValue(TaxonomyUpdateStatus.Success)
                    }
                    WorkInfo.State.FAILED, WorkInfo.State.CANCELLED -> {
                        Timber.v("Taxonomy update failed")
                        _updateStatus.postValue(TaxonomyUpdateStatus.Failure)
                    }
                    else -> Timber.v("Taxonomy update => ${status.state}")
                }

                // isFinished is true for SUCCEEDED, FAILED and CANCELLED, so the source is dropped
                // only after a terminal status has been posted. ENQUEUED and BLOCKED keep it
                // attached and only log.
                if (status.state.isFinished) {
                    _updateStatus.removeSource(workStatusLiveData)
                }
            }
        }
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    companion object {
        const val UPDATE_JOB_NAME = "updateTaxonomyAndGroups"
    }
}
