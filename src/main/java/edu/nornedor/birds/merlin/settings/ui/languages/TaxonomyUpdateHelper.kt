/*
 * Runs the dialogs around a change of species common-name language. onCommonNameLanguageChanged
 * either warns that packs are installing or asks for confirmation. A confirmation shows a progress
 * dialog and asks TaxonomyUpdateViewModel to update the taxonomy. Results arrive through
 * updateStatus, observed in init, which dismisses the progress dialog and then calls onSuccess
 * with the target locale, or shows a failure dialog whose OK calls onFailure. Declining, or
 * acknowledging the pack warning, calls onCancel. The helper must be built once the fragment's
 * view lifecycle owner exists, since init reads it.
 */
package edu.nornedor.birds.merlin.settings.ui.languages

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.service.packs.PackInstallStateManager
import com.labs.merlinbirdid.util.LanguagePrefUtil
import edu.nornedor.birds.merlin.settings.ui.TaxonomyUpdateViewModel
import timber.log.Timber

class TaxonomyUpdateHelper(
        private val fragment: Fragment,
        private val onSuccess : (locale: String) -> Unit,
        private val onCancel : () -> Unit,
        private val onFailure : () -> Unit,
        private val taxonomyUpdateViewModel: TaxonomyUpdateViewModel) {

    /**
     * Null while the fragment is not attached; every dialog and toast is then skipped.
     */
    private val context : Context?
        get() = fragment.context

    /**
     * Kept across status updates so Running can show it again and Success or Failure can dismiss
     * it; cleared when the view is destroyed.
     */
    private var progressDialog: AlertDialog? = null
    /**
     * Remembered from the confirmed request so the success callback can report which locale was
     * applied.
     */
    private var targetLocale: String? = null

    init {
        // Bound to the view lifecycle, so observation stops with the view; LiveData also delivers
        // any status it already holds once the view becomes active.
        taxonomyUpdateViewModel.updateStatus.observe(
                fragment.viewLifecycleOwner
        ) { onTaxonomyUpdateStatus(it) }
        // Dismisses the progress dialog when the view is destroyed so the dialog does not outlive
        // it.
        fragment.viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                progressDialog?.dismiss()
                progressDialog = null
            }
        })
    }

    /**
     * Prompts for a taxonomy update, or warns instead while packs are being installed.
     */
    fun onCommonNameLanguageChanged(toLocale : String) {
        // While any pack is installing, no update is attempted; the user only gets an alert whose
        // OK rolls the change back.
        if (PackInstallStateManager.getInstance().isAnyPackBeingInstalled()) {
            displayPackAlert()
        } else {
            promptTaxonomyUpdate(toLocale)
        }
    }

    /**
     * Asks the user to confirm downloading the species list in the new language.
     */
    private fun promptTaxonomyUpdate(toLocale: String) {

        Timber.v("promptTaxonomyUpdate(): $toLocale")
        context?.run {
            // Not cancelable, so the user must pick Download or Cancel, and a back press cannot
            // leave the change pending.
            MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.change_language)
                    .setMessage(getString(R.string.change_language_message, getLangName(toLocale)))
                    .setPositiveButton(R.string.download) { _, _ ->
                        onTaxonomyUpdateRequested(toLocale)
                    }
                    .setNegativeButton(R.string.cancel) { _, _ ->
                        rollback()
                    }
                    .setCancelable(false)
                    .create().show()
        }
    }

    private fun getLangName(toLocale: String): String = LanguagePrefUtil.getLangName(toLocale)

    private fun onTaxonomyUpdateRequested(locale: String) {
        targetLocale = locale

        // A repeated request reuses the existing dialog instead of stacking a second one.
        if (progressDialog == null) {
            context?.let {
                progressDialog = ProgressDialogFactory.getTaxonomyUpdateProgressDialog(it,
                        R.string.updating_species_list).create().apply {
                    show()
                }
            }
        }

        // The update is requested even when no context was available to show the dialog.
        taxonomyUpdateViewModel.updateTaxonomy(locale)
    }

    private fun onTaxonomyUpdateSucceeded() {
        // Dismissed but kept, so a later Running status can show it again.
        progressDialog?.run { if (isShowing) dismiss() }

        context?.run {
            Toast.makeText(this, getString(R.string.taxonomy_update_success_message), Toast.LENGTH_SHORT).show()
        }

        // Becomes an empty string when Success arrives before any request stored a locale.
        val locale = targetLocale ?: ""
        onSuccess.invoke(locale)
    }

    private fun onTaxonomyUpdateFailed() {
        progressDialog?.run { if (isShowing) dismiss() }

        context?.run {
            // onFailure runs only after the user acknowledges this dialog, and not at all when
            // there is no context.
            MaterialAlertDialogBuilder(this)
                    .setMessage(R.string.taxonomy_update_failure_message)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        onFailure()
                    }
                    .setCancelable(false)
                    .create()
                    .show()
        }
    }

    private fun displayPackAlert() {
        context?.run {
            MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.common_name_language)
                    .setMessage(R.string.lang_download_pack_install_msg)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        rollback()
                    }
                    .setCancelable(false)
                    .create().show()
        }
    }

    /**
     * Cancels the pending language change.
     */
    private fun rollback() {
        Timber.v("rollback()")
        onCancel.invoke()
    }

    /**
     * Listen for update progress and respond.
     */
    private fun onTaxonomyUpdateStatus(it: TaxonomyUpdateViewModel.TaxonomyUpdateStatus?): Any? =
            when (it) {
                TaxonomyUpdateViewModel.TaxonomyUpdateStatus.Success -> onTaxonomyUpdateSucceeded()
                TaxonomyUpdateViewModel.TaxonomyUpdateStatus.Running -> onTaxonomyUpdateRunning()
                TaxonomyUpdateViewModel.TaxonomyUpdateStatus.Failure -> onTaxonomyUpdateFailed()
                // A null status does nothing; the when result is otherwise unused by the observer.
                null -> null
            }

    /**
     * Only re-shows a dialog that already exists; if none was created, Running has no visible
     * effect.
     */
    private fun onTaxonomyUpdateRunning() =
            progressDialog?.apply { if (!isShowing) show() }

    private object ProgressDialogFactory {
        fun getTaxonomyUpdateProgressDialog(context: Context, @StringRes message: Int): MaterialAlertDialogBuilder {
            val dialogView = LayoutInflater.from(context).inflate(R.layout.taxonomy_update_progress_dialog, null).apply {
                // If the layout lacks this view, the dialog is shown without its message text.
                findViewById<TextView>(R.id.message)?.run {
                    text = context.getString(message)
                }
            }

            // Returns the builder, not a dialog, so the caller creates and shows it.
            return MaterialAlertDialogBuilder(context)
                    .setView(dialogView)
                    .setCancelable(false)
        }
    }
}
