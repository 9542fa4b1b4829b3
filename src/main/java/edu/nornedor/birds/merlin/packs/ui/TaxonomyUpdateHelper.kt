/*
 * Wraps a taxonomy update in UI feedback tied to a lifecycle. The owning lifecycle must call
 * onCreate before updateTaxonomy, which either alerts that a pack is installing or shows a
 * progress dialog, subscribes to the view model's status and starts the update for the current
 * common-name locale. Each status then updates or dismisses the dialog, notifies the optional
 * listener and shows a success toast or a failure alert.
 */
package edu.nornedor.birds.merlin.packs.ui

import android.app.ProgressDialog
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.util.DialogUtils
import edu.nornedor.birds.merlin.settings.ui.TaxonomyUpdateViewModel

class TaxonomyUpdateHelper(
    private val context: Context,
    private val taxonomyUpdateViewModel: TaxonomyUpdateViewModel,
    private val listener: TaxonomyUpdateResultListener? = null,
) : DefaultLifecycleObserver {

    interface TaxonomyUpdateResultListener {
        fun onTaxonomyUpdateSucceeded()
        fun onTaxonomyUpdateFailed()
    }

    /**
     * Set only in onCreate; reading it earlier throws UninitializedPropertyAccessException, so
     * onTaxonomyUpdateRequested needs onCreate to have run first.
     */
    private lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Created on the first request and kept afterwards. Success and failure only dismiss it, so a
     * later request skips creation and relies on the Running status to show it again.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Read afresh on each request, so a language change between requests is picked up.
     */
    private val locale: String get() = LanguageManager.getCommonNameLocaleString(context)

    /**
     * One instance is kept so that repeated observe calls with the same owner are ignored by
     * LiveData and removeObserver can detach it.
     */
    private val updateStatusObserver =
        Observer<TaxonomyUpdateViewModel.TaxonomyUpdateStatus>(this::onTaxonomyUpdateStatus)

    override fun onCreate(owner: LifecycleOwner) {
        lifecycleOwner = owner
    }

    override fun onDestroy(owner: LifecycleOwner) {
        taxonomyUpdateViewModel.updateStatus.removeObserver(updateStatusObserver)
        progressDialog?.dismiss()
        // Dropping the reference stops the dismissed dialog from outliving the owner.
        progressDialog = null
    }

    /**
     * Requests an update of the taxonomy for the current common name locale. If a pack is
     * currently being installed, an alert is shown instead.
     */
    fun updateTaxonomy() {
        if (taxonomyUpdateViewModel.isAnyPackBeingInstalled()) {
            displayPackAlert()
        } else {
            onTaxonomyUpdateRequested()
        }
    }

    private fun onTaxonomyUpdateRequested() {
        taxonomyUpdateViewModel
            .updateStatus
            .observe(lifecycleOwner, updateStatusObserver)

        // Only create and show a progress dialog if none has been created yet
        if (progressDialog == null) {
            progressDialog = DialogUtils.makeIndeterminateProgressDialog(
                context,
                context.getString(R.string.taxonomy_update_progress_title),
                context.getString(R.string.taxonomy_update_progress_status_checking)
            )
            progressDialog!!.show()
        }
        taxonomyUpdateViewModel.updateTaxonomy(locale)
    }

    private fun displayPackAlert() {
        MaterialAlertDialogBuilder(context)
            .setTitle(R.string.taxonomy_update_progress_title)
            .setMessage(R.string.taxonomy_update_pack_install_in_progress)
            .setPositiveButton(R.string.ok) { _, _ -> }
            .setCancelable(false)
            .create()
            .show()
    }

    /**
     * Null values are ignored, and each non-null status maps to exactly one handler.
     */
    private fun onTaxonomyUpdateStatus(updateStatus: TaxonomyUpdateViewModel.TaxonomyUpdateStatus?) {
        updateStatus?.let {
            when (it) {
                TaxonomyUpdateViewModel.TaxonomyUpdateStatus.Failure -> onTaxonomyUpdateFailed()
                TaxonomyUpdateViewModel.TaxonomyUpdateStatus.Running -> onTaxonomyUpdateRunning()
                TaxonomyUpdateViewModel.TaxonomyUpdateStatus.Success -> onTaxonomyUpdateSucceeded()
            }
        }
    }

    /**
     * Does nothing when no dialog has been created. Otherwise it replaces the "checking" message
     * with the in-progress one and re-shows a dialog that an earlier result dismissed.
     */
    private fun onTaxonomyUpdateRunning() = progressDialog?.apply {
        setMessage(context.getString(R.string.taxonomy_update_in_progress))
        if (!isShowing) {
            show()
        }
    }

    private fun onTaxonomyUpdateSucceeded() {
        listener?.onTaxonomyUpdateSucceeded()

        progressDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
        Toast.makeText(
            context,
            context.getString(R.string.taxonomy_update_success_message),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun onTaxonomyUpdateFailed() {
        listener?.onTaxonomyUpdateFailed()

        progressDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
        MaterialAlertDialogBuilder(context)
            .setMessage(R.string.taxonomy_update_failure_message)
            .show()
    }
}
