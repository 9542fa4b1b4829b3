/*
 * Runs a taxonomy update as a WorkManager job and reflects its state in a progress dialog.
 * updateTaxonomy enqueues the request under a fixed unique name. Building that request also
 * subscribes, for the given lifecycle owner, to the job's WorkInfo, so each state change reaches a
 * handler.
 */
package edu.nornedor.birds.merlin.packs.ui

import android.app.ProgressDialog
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.service.RxTaxonomyUpdateWorker
import com.labs.merlinbirdid.util.DialogUtils
import timber.log.Timber

class TaxonomyUpdateHelperbkp(private val context: Context, private val lifeycleOwner: LifecycleOwner) {

    /**
     * Built on first use by onTaxonomyUpdateStart and reused for every later job of this helper.
     */
    private val taxonomyProgressDialog: ProgressDialog by lazy {
        DialogUtils.makeIndeterminateProgressDialog(
                context,
                context.getString(R.string.taxonomy_update_progress_title),
                null)
    }

    fun updateTaxonomy() {
        Timber.v("updateTaxonomyAndGroups()")
        // With REPLACE, a job already queued or running under this name is cancelled in favour of
        // the new one. The replaced job's own observer then sees CANCELLED and routes it to the
        // failure handler.
        WorkManager
                .getInstance(context)
                .beginUniqueWork(
                        "updateTaxonomyAndGroups",
                        ExistingWorkPolicy.REPLACE,
                        createTaxonomyUpdateWork())
                .enqueue()
    }

    private fun createTaxonomyUpdateWork(): OneTimeWorkRequest {
        Timber.v("createTaxonomyUpdateWork()")
        val dataBuilder = Data.Builder()
        // The worker receives the current common-name locale under this input key.
        dataBuilder.putString("edu.nornedor.birds.ebird.taxonomy.locale", LanguageManager.getCommonNameLocaleString(context))

        val work = OneTimeWorkRequest.Builder(RxTaxonomyUpdateWorker::class.java)
                .setInputData(dataBuilder.build())
                .build()

        // The observer is attached before the request is enqueued, because the caller enqueues
        // only after this method returns. It stays attached until the owner is destroyed.
        WorkManager
                .getInstance(context)
                .getWorkInfoByIdLiveData(work.id)
                .observe(lifeycleOwner, Observer { workInfo ->
                    when (workInfo?.state) {
                        WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING -> onTaxonomyUpdateStart()
                        WorkInfo.State.SUCCEEDED -> onTaxonomyUpdateSucceeded()
                        WorkInfo.State.FAILED, WorkInfo.State.CANCELLED -> onTaxonomyUpdateFailed()
                        else -> Timber.v("createTaxonomyUpdateWork(): ignoring work state ${workInfo?.state}")
                    }
                })

        return work
    }

    private fun onTaxonomyUpdateStart() {
        // Refreshes the message on every ENQUEUED or RUNNING update, but shows the dialog only
        // when it is not already showing.
        taxonomyProgressDialog.apply {
            setMessage(context.getString(R.string.taxonomy_update_in_progress))
            if (!isShowing) {
                show()
            }
        }
    }

    private fun onTaxonomyUpdateSucceeded() {
        TODO("Not yet implemented")
    }

    private fun onTaxonomyUpdateFailed() {
        TODO("Not yet implemented")
    }
}
