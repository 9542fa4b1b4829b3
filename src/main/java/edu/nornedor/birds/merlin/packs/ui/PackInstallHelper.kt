/*
 * Runs the install and uninstall flow for one pack from a fragment. Install goes: confirm when on
 * mobile data, check preconditions, run a taxonomy update if one is needed and restart, ask the
 * host fragment about notification permission, then start the download through a bound download
 * service. Uninstall checks whether this is the last pack, confirms with the user, then enqueues a
 * WorkManager request. The helper must be added as a lifecycle observer, because onCreate binds
 * the service, attaches TaxonomyUpdateHelper and subscribes to pack states before any request
 * arrives. onDestroy disposes the binding and any pending subscriptions.
 */
package edu.nornedor.birds.merlin.packs.ui

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.work.WorkManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackStateDto
import com.labs.merlinbirdid.app.packs.v2.ui.viewmodel.PackStateViewModel
import com.labs.merlinbirdid.download.DownloadService
import com.labs.merlinbirdid.util.RxBoundService
import edu.nornedor.birds.merlin.packs.PackInstallViewModel
import edu.nornedor.birds.merlin.packs.PackInstallViewModel.InstallRequestCondition
import edu.nornedor.birds.merlin.packs.PackInstallViewModel.UninstallRequestCondition.LastPack
import edu.nornedor.birds.merlin.packs.work.UninstallPackWorker
import edu.nornedor.birds.merlin.settings.ui.TaxonomyUpdateViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class PackInstallHelper(
    private val pack: PackDto,
    private val fragment: Fragment,
    private val packInstallViewModel: PackInstallViewModel,
    private val taxonomyUpdateViewModel: TaxonomyUpdateViewModel,
    private val packStateViewModel: PackStateViewModel
) : DefaultLifecycleObserver, TaxonomyUpdateHelper.TaxonomyUpdateResultListener {

    /**
     * Callbacks the host fragment provides. Only checkNotificationPermission has no default, and
     * download or uninstall proceed only if it calls onResult.
     */
    interface PackInstallUserInterface {
        fun checkNotificationPermission(onResult: () -> Unit)
        fun onStateChanged(stateDto: PackStateDto) {}
        fun onUninstalling() {}
        fun onDownloadStarted(pack: PackDto, downloadId: Int) {}
    }

    /**
     * Calls requireContext on each access, so dialogs and WorkManager calls throw if the fragment
     * is not attached.
     */
    private val context: Context
        get() = fragment.requireContext()

    /**
     * Null when the fragment does not implement the interface. Every ?. call on it, including the
     * permission check, is then skipped, so neither startDownload nor the uninstall enqueue runs.
     */
    private val packInstallUserInterface: PackInstallUserInterface? by lazy {
        fragment as? PackInstallUserInterface
    }

    private val disposables = CompositeDisposable()
    /**
     * Set to true when binding begins, before the binder arrives. downloadService can therefore
     * still be null while this is true.
     */
    private var isServiceBound = false
    private var downloadService: DownloadService? = null
    private var taxonomyUpdateHelper: TaxonomyUpdateHelper? = null
    private lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Receives the states of all packs but passes on only the first entry whose packId matches
     * this pack. If nothing matches, the UI hears nothing.
     */
    private val packStatesObserver = Observer<List<PackStateDto>> {
        Timber.v("packStatesObserver => $it")

        // Only the state of this helper's pack is passed to the UI
        val state = it.firstOrNull { state -> state.packId == pack.id }
        if (state != null) {
            Timber.v("packStatesObserver => state for ${pack.id}: $state")
            packInstallUserInterface?.onStateChanged(state)
        }
    }

    /**
     * Binding starts first so the service may be ready by the time the user taps download.
     * TaxonomyUpdateHelper is added to the same lifecycle, so it also receives the owner's later
     * events.
     */
    override fun onCreate(owner: LifecycleOwner) {
        lifecycleOwner = owner
        bindToDownloadService()

        // Create listener for taxonomy update and register to lifecycle.
        taxonomyUpdateHelper = TaxonomyUpdateHelper(
            context,
            taxonomyUpdateViewModel,
            this
        )
        owner.lifecycle.addObserver(taxonomyUpdateHelper!!)

        // set observer to pack states
        packStateViewModel.packState.observe(owner, packStatesObserver)
    }

    /**
     * Nulling the helper makes a later onTaxonomyUpdateConfirmed do nothing. clear() disposes
     * pending checks but leaves the container usable.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        // Clear listener for taxonomy update
        taxonomyUpdateHelper = null

        // Clear download service
        bindDisposable?.dispose()

        // Clear the pending disposables.
        disposables.clear()
    }

    /**
     * On a mobile network a dialog appears, and only its Install button continues to
     * onDownloadConfirmed. Otherwise the flow continues at once.
     */
    fun onDownloadRequest() {
        Timber.v("onDownloadRequest()")
        if (packInstallViewModel.isMobileNetwork()) {
            // Confirm if connected to cellular/mobile network
            confirmDownloadPack()
        } else {
            // Otherwise, install without prompting
            onDownloadConfirmed()
        }
    }

    private fun onTaxonomyUpdateRequired() {
        Timber.v("onTaxonomyUpdateRequired()")

        // Confirm the user wants to update before running the update function.
        confirmTaxonomyUpdate(::onTaxonomyUpdateConfirmed)
    }

    /**
     * Shared entry point for the direct path, the mobile-data dialog and a successful taxonomy
     * update. The result is handled on the main thread because it may show a dialog. Errors are
     * only logged, which ends the flow.
     */
    private fun onDownloadConfirmed() {
        Timber.v("onDownloadConfirmed()")

        // Check prerequisites for pack install
        packInstallViewModel.checkInstallPreConditions(pack)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = Timber::e,
                onSuccess = {
                    when(it) {
                        InstallRequestCondition.ReadyToInstall -> onReadyToInstall()
                        InstallRequestCondition.RequiresTaxonomyUpdate -> onTaxonomyUpdateRequired()
                    }
                }
            ).addTo(disposables)
    }

    /**
     * Does nothing once onDestroy has cleared taxonomyUpdateHelper. On success the helper calls
     * back onTaxonomyUpdateSucceeded.
     */
    internal fun onTaxonomyUpdateConfirmed() {
        Timber.v("onTaxonomyUpdateConfirmed()")

        // Try to run the update
        taxonomyUpdateHelper?.updateTaxonomy()
    }

    private fun confirmDownloadPack() {
        Timber.v("confirmInstallPack()")
        // The title formats pack.size into the string resource.
        MaterialAlertDialogBuilder(context)
            .setTitle(context.getString(R.string.this_pack_is_size, pack.size))
            .setMessage(context.getString(R.string.pack_size_over_wifi_threshold_prompt))
            .setPositiveButton(R.string.install) { _, _ -> onDownloadConfirmed() }
            .setNegativeButton(R.string.cancel) { _, _ -> /* do nothing */ }
            .show()
    }

    private fun confirmTaxonomyUpdate(onConfirmed: () -> Unit) {
        Timber.v("confirmTaxonomyUpdate()")
        MaterialAlertDialogBuilder(context)
            .setTitle(context.getString(R.string.bird_packages_taxonomy_update_title))
            .setMessage(context.getString(R.string.pack_needs_taxonomy_update))
            .setPositiveButton(R.string.update) { _, _ -> onConfirmed() }
            .setNegativeButton(R.string.cancel) { _, _ -> /* do nothing */ }
            .show()
    }

    private var bindDisposable: Disposable? = null

    /**
     * The flag stops a second bind while one is active. onNext casts the binder to LocalBinder to
     * reach the service. Both error and completion reset state through onDownloadServiceUnbounded,
     * so a later call can bind again.
     */
    private fun bindToDownloadService() {
        if (!isServiceBound) {
            isServiceBound = true
            // Binds the download service for the UI.
            bindDisposable = RxBoundService.create(
                context, DownloadService.getIntent(context)
            ).doOnSubscribe {
                Timber.v("bindToDownloadService(): binding")
            }.observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        Timber.e(it, "bindToDownloadService()")
                        onDownloadServiceUnbounded()
                    },
                    onComplete = ::onDownloadServiceUnbounded,
                    onNext = {
                        Timber.v("bindToDownloadService(): bound")
                        downloadService = (it as DownloadService.LocalBinder).service
                    }
                )
        }
    }

    /**
     * After this, startDownload and cancelDownload log instead of calling the service, until
     * bindToDownloadService runs again.
     */
    internal fun onDownloadServiceUnbounded() {
        downloadService = null
        isServiceBound = false
    }

    /**
     * id is null when the binder has not arrived yet. In that case nothing is stored and
     * onDownloadStarted is not called. Storing the id against pack.id links the download to this
     * pack in the view model, whose packState the observer shows.
     */
    private fun startDownload() {
        Timber.v("startDownload(): $isServiceBound")
        if (isServiceBound) {
            val id = downloadService?.download(
                getDownloadUrl(pack),
                pack.downloadFileName,
                pack.name,
                "pack"
            )
            if (id != null) {
                Timber.v("startDownload(): started downloading with id $id")

                // Register the download with the DB and start tracking.
                packStateViewModel.storePackDownloadId(pack.id, id)

                // Notify the listener the download started
                packInstallUserInterface?.onDownloadStarted(pack, id)
            }
        } else {
            Timber.wtf("startDownload(): service not bound!")
        }
    }

    /**
     * The download starts only if the fragment calls back from its permission check, whatever the
     * user answers there.
     */
    private fun onReadyToInstall() {
        Timber.v("onReadyToInstall(): $pack")

        // Continue with the install process - start the initial download,
        // first ask the user if they allow notifications and wait for their
        // response.
        runOnNotificationPermissionResult {
            // start initial pack download
            startDownload()
        }
    }

    private fun getDownloadUrl(packDto: PackDto): String {
        return packInstallViewModel.getDownloadUrl(packDto)
    }

    /**
     * A LastPack result makes the dialog show the last-package warning. Any other result shows the
     * plain confirmation.
     */
    fun onDeleteRequest() {
        // Check prereq conditions to determine if last pack
        packInstallViewModel.checkUninstallPreConditions(pack)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { Timber.e(it) },
                onSuccess = { confirmDelete(it == LastPack) }
            ).addTo(disposables)
    }

    /**
     * isLast only selects the message resource. The title always names the pack.
     */
    private fun confirmDelete(isLast: Boolean = false) {
        val message = if (isLast) {
            R.string.bird_packages_last_package_alert
        } else {
            R.string.bird_packages_confirm_uninstall
        }
        MaterialAlertDialogBuilder(context)
            .setTitle(context.resources.getString(R.string.pack_uninstall_alert_title, pack.name))
            .setMessage(message)
            .setPositiveButton(R.string.yes) { _, _ -> deletePack() }
            .setNegativeButton(R.string.cancel) { _, _ -> /* do nothing */ }
            .show()
    }

    /**
     * Uninstall waits on the same permission callback as install. onUninstalling is called right
     * after enqueueing, not when the worker finishes.
     */
    private fun deletePack() {
        runOnNotificationPermissionResult {
            val work = UninstallPackWorker.getWorkRequest(pack.id)
            WorkManager.getInstance(context).enqueue(work)
            packInstallUserInterface?.onUninstalling()
        }
    }

    /**
     * downloadId is the id handed to onDownloadStarted. When the service is unbound this only
     * logs.
     */
    fun cancelDownload(downloadId: Int) {
        Timber.v("cancelDownload(): $isServiceBound")
        if (isServiceBound) {
            // The service is already bound, just cancel the download
            downloadService?.cancelDownload(downloadId)
        } else {
            Timber.wtf("cancelDownload(): service not bound!")
        }
    }

    private fun runOnNotificationPermissionResult(onResult: () -> Unit) {
        packInstallUserInterface?.checkNotificationPermission(onResult)
    }

    /**
     * Restarts at onDownloadConfirmed, so the preconditions are checked again. If an update is
     * still required, the dialog appears again.
     */
    override fun onTaxonomyUpdateSucceeded() {
        Timber.v("onTaxonomyUpdateSucceeded()")

        // taxonomy updated - restart the pack installation process
        onDownloadConfirmed()
    }

    /**
     * Failure is only logged, and the install flow stops here.
     */
    override fun onTaxonomyUpdateFailed() {
        Timber.v("onTaxonomyUpdateFailed()")
    }
}
