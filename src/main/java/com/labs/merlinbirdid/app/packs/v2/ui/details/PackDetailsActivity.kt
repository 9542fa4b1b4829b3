/*
 * Shows the details of one bird pack and drives its install, update and uninstall flow. The pack
 * arrives as a parcelable, from saved state or the launching intent. A PackStatusViewModel
 * LiveData of all pack statuses sets currentStatus, and each change re-renders which buttons and
 * progress views are visible. Installing runs a taxonomy version check, then an optional confirmed
 * WorkManager taxonomy update, a disk space check, and finally a download through the bound
 * DownloadService, whose listener feeds the progress view. Install and uninstall results come back
 * as local broadcasts, which are received only between onStart and onStop, while the service is
 * bound.
 */
package com.labs.merlinbirdid.app.packs.v2.ui.details

import android.Manifest
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.labs.merlinbirdid.adapter.PartnerLogoAdapter
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.ActivityPackDetailsBinding
import com.labs.merlinbirdid.app.explore.v2.ExploreBirdsFilterManager
import com.labs.merlinbirdid.app.packs.v2.ui.PackStatus
import com.labs.merlinbirdid.app.packs.v2.ui.PacksActivity
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.app.packs.v2.ui.data.StatusDto
import com.labs.merlinbirdid.app.packs.v2.ui.viewmodel.PackStatusViewModel
import com.labs.merlinbirdid.core.util.dialog.RxDialog
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.download.DownloadInfo
import com.labs.merlinbirdid.download.DownloadService
import com.labs.merlinbirdid.packs.Partner
import com.labs.merlinbirdid.service.RxTaxonomyUpdateWorker
import com.labs.merlinbirdid.service.packs.Constants
import com.labs.merlinbirdid.service.packs.PackInstallStateManager
import com.labs.merlinbirdid.taxonomy.GetInstalledTaxonomyVersionUseCaseImpl
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.DialogUtils
import com.labs.merlinbirdid.util.FileUtil
import com.labs.merlinbirdid.util.IntentFactory
import com.labs.merlinbirdid.util.getString
import com.labs.merlinbirdid.util.hasNotificationsPermission
import com.labs.merlinbirdid.widget.DownloadProgressView
import com.squareup.picasso.Picasso
import com.vanniktech.rxpermission.RealRxPermission
import edu.nornedor.birds.merlin.packs.ui.list.viewmodel.ManifestViewModel
import edu.nornedor.birds.merlin.packs.work.UninstallPackWorker
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import kotlin.math.min
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

@Deprecated("")
class PackDetailsActivity : AppCompatActivity(), DownloadProgressView.DownloadCancelListener,
    PartnerLogoAdapter.OnPartnerClickListener {

    companion object {
        /**
         * Key under which currentStatus is written in onSaveInstanceState.
         */
        private const val EXTRA_STATUS = "status"
    }

    /**
     * Holds the Rx subscriptions started here (install chain, confirm dialogs, permission request)
     * so that onDestroy can dispose them together.
     */
    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Assigned by setPack in onCreate before any UI is built; reading it earlier throws. The
     * status observer also writes dateInstalled into it.
     */
    lateinit var pack: PackDto

    /**
     * Inflated in onCreateUi. Every UI helper and download callback goes through it, so none of
     * them may run before onCreate.
     */
    lateinit var binding: ActivityPackDetailsBinding

    /**
     * Changed only through setCurrentStatus, so every change is rendered. INSTALLING and
     * DOWNLOADING pick their own layouts; any other value falls back to the pack's own update and
     * installed flags.
     */
    private var currentStatus = PackStatus.AVAILABLE

    /**
     * Set in onServiceConnected. boundToDownloadService gates both startDownload and
     * downloadCancelled, so downloads can start only after the asynchronous bind completes.
     */
    private var downloadService: DownloadService? = null
    private var boundToDownloadService = false
    /**
     * Count of statuses with a non-null dateInstalled. confirmUninstall uses it to warn when the
     * last installed pack is about to be removed.
     */
    private var numInstalledPacks: Int = 0

    /**
     * Indicates whether a download has just completed. This is used to smooth the transition from
     * one state to another, in particular to avoid a flash display of the "Available" state.
     */
    var downloadCompleted = false

    /**
     * This value is used to cancel a download operation.
     */
    private var downloadId: Int? = null

    /**
     * Created lazily and reused across all work state callbacks, so repeated ENQUEUED and RUNNING
     * updates reuse the same dialog.
     */
    private val taxonomyProgressDialog: ProgressDialog by lazy {
        DialogUtils.makeIndeterminateProgressDialog(
            this,
            getString(R.string.taxonomy_update_progress_title),
            null
        )
    }

    /**
     * setPack must run before onCreateUi, which reads the pack. Observing comes last because the
     * observer renders through the binding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPack(savedInstanceState)
        onCreateUi()
        observePackStatus()
    }

    /**
     * Paired with onStop, which unregisters the receiver and unbinds, so broadcasts and download
     * callbacks reach this screen only while it is started.
     */
    override fun onStart() {
        super.onStart()
        registerMessageReceivers()
        bindToDownloadService()
    }

    /**
     * Read from the launching intent on every access; a missing extra counts as false. It affects
     * back navigation, the explore message after a download starts, and the flag passed on to
     * PacksActivity.
     */
    private val cameFromOnboarding: Boolean get() = intent.getBooleanExtra("referrerPackOnboarding", false)
    private val cameFromDeepLink: Boolean get() = intent.getBooleanExtra("is_deep_link_flag", false)

    /**
     * Always re-renders, even when the value is unchanged.
     */
    private fun setCurrentStatus(value: PackStatus) {
        currentStatus = value
        onRenderPack()
    }

    /**
     * On connect, the binder is cast to DownloadService.LocalBinder, downloadListener is
     * registered on the service, and the service is kept for download and cancel calls. On
     * disconnect only the bound flag is cleared.
     */
    private val downloadServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {
            Timber.d("onServiceDisconnected(): disconnected from DownloadService")
            boundToDownloadService = false
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Timber.d("onServiceConnected(): bound to DownloadService")
            boundToDownloadService = true
            val binder = service as DownloadService.LocalBinder
            val downloadService = binder.service
            downloadService.addListener(downloadListener)
            this@PackDetailsActivity.downloadService = downloadService
        }
    }

    private fun bindToDownloadService() {
        val intent = Intent(this, DownloadService::class.java)
        // BIND_AUTO_CREATE starts the service if needed. The connection arrives later, so the
        // bound flag stays false until onServiceConnected runs.
        bindService(intent, downloadServiceConnection, BIND_AUTO_CREATE)
    }

    private fun setPack(savedInstanceState: Bundle?) {
        // Saved state wins over the intent, so a pack whose dateInstalled was updated survives
        // recreation. If neither source holds "pack.v2", the !! throws.
        pack = savedInstanceState?.getParcelable<PackDto>("pack.v2")
            ?: intent.getParcelableExtra<PackDto>("pack.v2")!!
    }

    private fun observePackStatus() {
        packStatusViewModel.packStatus.observe(this, packStatusObserver)
    }

    /**
     * Every emission recounts installed packs across all statuses, then looks up this pack by id.
     */
    private val packStatusObserver = Observer<List<StatusDto>> { packsStatus ->
        numInstalledPacks = packsStatus.filter { it.dateInstalled != null }.size
        val myPack = packsStatus.firstOrNull { packStatus ->
            packStatus.packId == this.pack.id
        }
        val myStatus = myPack?.status
        if (myStatus == PackStatus.INSTALLED) {
            // Only an INSTALLED status copies the install date into the pack shown by the binding.
            this.pack.dateInstalled = myPack?.dateInstalled
        }
        // With no status entry for this pack, a just-finished download shows INSTALLING once and
        // clears the flag. For example, if a download completes and the next emission lacks this
        // pack, the screen shows INSTALLING; if the emission after that still lacks it, the screen
        // shows AVAILABLE.
        val status = myStatus ?: if (downloadCompleted) {
            downloadCompleted = false
            PackStatus.INSTALLING
        } else {
            PackStatus.AVAILABLE
        }
        this.setCurrentStatus(status)
        Timber.v("packStatusObserver => myStatus=$myStatus, currentStatus=$currentStatus")
    }

    private val packStatusViewModel: PackStatusViewModel by lazy {
        // Scoped to this activity through ViewModelProviders.
        ViewModelProviders.of(this).get(PackStatusViewModel::class.java)
    }

    /**
     * Registered during construction, as the Activity Result API requires. The result is only
     * logged, and startDownload does not wait for it.
     */
    private val requestNotificationsPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                Timber.v("requestNotificationsPermissionLauncher -> $granted")
            }

    /**
     * Callback for download service events. Updates the UI based on the download status of
     * this pack.
     */
    private val downloadListener: DownloadService.DownloadListener by lazy {
            // Each callback ignores downloads for other packs via isThisPack. Started, waiting,
            // cancelled and error callbacks all clear downloadCompleted, so only a completion
            // followed by a status emission yields INSTALLING.
            object : DownloadService.DownloadListener {
                override fun onDownloadStarted(download: DownloadInfo) {
                    Timber.v("onDownloadStarted()");
                    if (isThisPack(download)) {
                        downloadCompleted = false
                        binding.downloadProgress.notifyStarted(download)
                        AppTracking.onPackDownloadStarted(pack.id)
                    }
                }

                override fun onDownloadProgress(download: DownloadInfo) {
                    Timber.v("onDownloadProgress()");
                    if (isThisPack(download)) {
                        binding.downloadProgress.notifyProgress(download)
                    }
                }

                override fun onDownloadWaiting(download: DownloadInfo) {
                    Timber.v("onDownloadWaiting()");
                    if (isThisPack(download)) {
                        downloadCompleted = false
                        binding.downloadProgress.notifyWaiting()
                    }
                }

                override fun onDownloadCancelled(download: DownloadInfo) {
                    Timber.v("onDownloadCancelled()");
                    if (isThisPack(download)) {
                        downloadCompleted = false
                        binding.downloadProgress.notifyReset()
                    }
                }

                /**
                 * The progress view is left alone here; the next status emission turns the flag
                 * into the INSTALLING layout.
                 */
                override fun onDownloadCompleted(download: DownloadInfo) {
                    Timber.v("onDownloadCompleted()");
                    if (isThisPack(download)) {
                        downloadCompleted = true
                    }
                }

                override fun onDownloadError(download: DownloadInfo) {
                    Timber.v("onDownloadError()");
                    if (isThisPack(download)) {
                        downloadCompleted = false
                        // An error hides the progress view directly without changing
                        // currentStatus, and the pack name fills the toast text.
                        binding.downloadProgress.visibility = View.GONE
                        Toast.makeText(
                            this@PackDetailsActivity,
                            getString(R.string.bird_package_download_error, pack.name),
                            Toast.LENGTH_LONG
                        ).show()
                        Timber.w(download.error, "onDownloadError()")
                    }
                }
            }
    }

    /**
     * Broadcasts for other packs are ignored by comparing the package id with pack.id. downloadId
     * is read only for the log line.
     */
    private val packInstallBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val result = intent.getIntExtra(
                "com.labs.merlinbirdid.service.PackInstallIntentService.EXTRA_INSTALL_STATUS",
                -99
            )
            val pkgId = intent.getStringExtra("com.labs.merlinbirdid.service.PackInstallIntentService.EXTRA_PKGID")
            val downloadId = intent.getIntExtra(
                "downloadId",
                -1
            )
            if (pack.id == pkgId) {
                Timber.d("onReceive(): pkgid=$pkgId, result=$result, downloadId=$downloadId")
                // action 1 = install, 2 = uninstall; result 0 = success
                when (intent.getIntExtra("action", -99)) {
                    // Any install result other than INSTALL_RESULT_OK shows the error toast.
                    // Success triggers no UI change here; the status observer handles it.
                    Constants.ACTION_INSTALL -> if (result == Constants.INSTALL_RESULT_OK) {
                        onPackInstallSuccess()
                    } else {
                        onPackInstallFail()
                    }
                    // A finished uninstall closes the screen.
                    Constants.ACTION_UNINSTALL -> onPackUninstallFinished()
                }
            }
        }
    }

    private fun onRenderPack() {
        Timber.v("onRenderPack(): $currentStatus")
        syncUiStateWithCurrentPackStatus()
        // Forces pending binding expressions on the pack to apply now, so they match the
        // visibility just set.
        binding.executePendingBindings()
    }

    /**
     * Needs pack set first for the title, binding, image and partner logos. Registering the
     * listener routes the progress view's cancel button to downloadCancelled.
     */
    private fun onCreateUi() {
        binding = ActivityPackDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = pack.name
        binding.pack = pack
        loadImage()
        bindPartnerLogos()
        binding.downloadProgress.setListener(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val handled: Boolean
        // The up arrow goes through onBackPressed, so deep-link and onboarding routing also apply
        // to it.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            handled = true
        } else {
            handled = super.onOptionsItemSelected(item)
        }
        return handled
    }

    private fun loadImage() {
        val url = pack.imageUrl
        // A null or blank URL skips Picasso, and the image keeps whatever the layout provides.
        if (!url.isNullOrBlank()) {
            Picasso
                .get()
                .load(pack.imageUrl)
                .into(binding.image)
        }
    }

    private fun bindPartnerLogos() {
        val partners = pack.partners
        // When partners is null, nothing is bound and the partnership section keeps its layout
        // visibility.
        if (partners != null) {
            binding.partnerLogos.apply {
                if (partners.isNotEmpty()) {
                    // Columns are capped at three: 2 partners give 2 columns, and 5 give 3 columns
                    // and two rows. An empty list sets no layout manager and hides the section.
                    layoutManager =
                            GridLayoutManager(this@PackDetailsActivity, min(partners.size, 3))
                }
                adapter = PartnerLogoAdapter(this@PackDetailsActivity, partners.toTypedArray(), this@PackDetailsActivity)
            }
            binding.partnership.visibility = if (partners.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Transient statuses take priority. Otherwise the update flag is checked before the installed
     * flag, so an installed pack with an update gets the two half buttons.
     */
    private fun syncUiStateWithCurrentPackStatus() {
        when (currentStatus) {
            PackStatus.INSTALLING -> onSetUiPackInstalling()
            PackStatus.DOWNLOADING -> onSetUiPackDownloading()
            else -> when {
                pack.isPackUpdate -> onSetUiPackUpdateAvailable()
                pack.isInstalled -> onSetUiPackInstalled()
                else -> onSetUiPackAvailable()
            }
        }
    }

    /**
     * Each onSetUi method hides the other controls and shows one set. The main button text set
     * here is also what onActionClick reads to choose its action.
     */
    private fun onSetUiPackAvailable() {
        hideInstallProgressBar()
        hideDownloadProgressBar()
        hideHalfButtons()
        showMainAction()
        binding.mainAction.apply {
            text = getString(R.string.install)
            setBackgroundColor(ContextCompat.getColor(this@PackDetailsActivity, R.color.merlin_green))
        }
    }

    private fun onSetUiPackInstalled() {
        hideInstallProgressBar()
        hideDownloadProgressBar()
        hideHalfButtons()
        showMainAction()
        // onActionClick compares against this exact text to route clicks to uninstall.
        binding.mainAction.apply {
            text = getString(R.string.uninstall)
            setBackgroundColor(ContextCompat.getColor(this@PackDetailsActivity, R.color.grey))
        }
    }

    private fun onSetUiPackDownloading() {
        hideInstallProgressBar()
        showDownloadProgressBar()
        hideHalfButtons()
        hideMainAction()
    }

    private fun onSetUiPackInstalling() {
        hideDownloadProgressBar()
        hideHalfButtons()
        hideMainAction()
        showInstallProgressBar()
    }

    /**
     * Uninstalling is not a PackStatus value here. internalUninstall sets this layout directly,
     * and any later status emission replaces it.
     */
    private fun onSetUiPackUninstalling() {
        hideDownloadProgressBar()
        hideHalfButtons()
        hideMainAction()
        showUninstallProgressBar()
    }

    /**
     * The main action button is hidden inside showHalfButtons rather than here.
     */
    private fun onSetUiPackUpdateAvailable() {
        hideDownloadProgressBar()
        hideInstallProgressBar()
        showHalfButtons()
    }

    private fun hideMainAction() {
        binding.mainAction.visibility = View.GONE
    }

    private fun showMainAction() {
        binding.mainAction.visibility = View.VISIBLE
    }

    private fun hideHalfButtons() {
        binding.uninstallHalf.visibility = View.GONE
        binding.updateHalf.visibility = View.GONE
    }

    private fun showHalfButtons() {
        hideMainAction()
        binding.uninstallHalf.visibility = View.VISIBLE
        binding.updateHalf.visibility = View.VISIBLE
    }

    /**
     * Install and uninstall share the installProgress bar and the installing text view; only the
     * message differs.
     */
    private fun showInstallProgressBar() {
        showInstallUninstallMessage(R.string.installing)
        binding.installProgress.visibility = View.VISIBLE
    }

    private fun hideInstallProgressBar() {
        hideInstallUninstallMessage()
        binding.installProgress.visibility = View.GONE
    }

    private fun showUninstallProgressBar() {
        showInstallUninstallMessage(R.string.bird_packages_status_uninstalling)
        binding.installProgress.visibility = View.VISIBLE
    }

    private fun hideUninstallProgressBar() {
        hideInstallUninstallMessage()
        binding.installProgress.visibility = View.GONE
    }

    private fun hideDownloadProgressBar() {
        binding.downloadProgress.visibility = View.GONE
    }

    private fun showDownloadProgressBar() {
        binding.downloadProgress.visibility = View.VISIBLE
    }

    private fun hideInstallUninstallMessage() {
        binding.installing.visibility = View.GONE
    }

    private fun showInstallUninstallMessage(@StringRes resId: Int) {
        binding.installing.apply {
            text = getString(resId)
            visibility = View.VISIBLE
        }
    }

    /**
     * Before installing the pack, check if we need to update the taxonomy. Display a warning to the
     * user, and only proceed if the user confirms.
     */
    private fun onInstallPackRequested() {
        // The version check result is observed on the main thread because it may open a dialog.
        // When no update is needed, the download continues directly and the Maybe completes empty.
        // Otherwise the confirm dialog emits the user's choice: filter drops a decline, and
        // acceptance starts the update, whose success callback later resumes at
        // onAfterTaxonomyAndGroupsUpdate.
        if (!isFinishing) {
            val single = isTaxonomyUpdateRequired()
                .doOnSubscribe { disposables.add(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapMaybe { required ->
                    if (required) {
                        confirmTaxonomyUpdate()
                    } else {
                        onAfterTaxonomyAndGroupsUpdate()
                        Maybe.empty()
                    }
                }
                .filter { it }
                .doOnSuccess { doTaxonomyAndGroupsUpdate() }
            disposables.add(single.subscribeBy(onError = { t ->
                Timber.e(t)
            }))
        }
    }

    /**
     * Shared continuation, reached right away when no taxonomy update is needed, or from
     * onTaxonomyUpdateSucceeded after one.
     */
    private fun onAfterTaxonomyAndGroupsUpdate() {
        if (checkDiskSpace()) {
            startDownload()
        } else {
            displayNoSpaceAlert()
        }
    }

    private fun checkDiskSpace(): Boolean {
        // The space decision for this pack is delegated to FileUtil.
        return FileUtil.hasEnoughSpaceForPackageExtraction(this.pack)
    }

    private fun confirmUninstall() {
        // When this is the only installed pack, numInstalledPacks is 1 and the last-package
        // warning replaces the usual confirmation text.
        val message = if (numInstalledPacks == 1) {
            R.string.bird_packages_last_package_alert
        } else {
            R.string.bird_packages_confirm_uninstall
        }
        val builder = getAlertDialogBuilder(R.string.bird_packages_uninstall_alert_title, message)
        if (!isFinishing) {
            // Only a confirmed result leads to onUninstallPack; cancelling does nothing, and
            // dialog errors are just logged.
            disposables.add(RxDialog.confirm(builder, R.string.yes, R.string.cancel).subscribe({ confirmed ->
                if (confirmed) {
                    onUninstallPack()
                }
            }, { throwable ->
                Timber.w(throwable, "onConfirmUninstall()")
            }))
        }
    }

    /**
     * Uninstalling runs as WorkManager work. The screen stays in the uninstalling layout until a
     * status emission or an ACTION_UNINSTALL broadcast changes it.
     */
    private fun startUninstallService() {
        val workRequest = UninstallPackWorker.getWorkRequest(pack.id)
        WorkManager.getInstance(this)
                .enqueue(workRequest)
    }

    private fun onUninstallPack() {
        val context = this
        // Without the notifications permission, it is requested first. The uninstall proceeds once
        // the request succeeds, and the emitted result is not inspected.
        if (!context.hasNotificationsPermission()) {
            RealRxPermission
                    .getInstance(context)
                    .request(Manifest.permission.POST_NOTIFICATIONS)
                    .doOnSubscribe { disposables.add(it) }
                    .subscribeBy(onError = {
                        Timber.e(it)
                    }, onSuccess = {
                        internalUninstall()
                    })
        } else {
            internalUninstall()
        }
    }

    private fun internalUninstall() {
        // The uninstalling layout is shown before the work is enqueued.
        onSetUiPackUninstalling()
        startUninstallService()
    }

    fun onActionClick(view: View) {
        // The action is chosen by the button's current text, which the onSetUi methods set to
        // either install or uninstall.
        if (binding.mainAction.text == getString(R.string.uninstall)) {
            onUninstallClick(view)
        } else {
            onInstallPackRequested()
        }
    }

    fun onUninstallClick(view: View) {
        confirmUninstall()
    }

    fun onUpdateClick(view: View) {
        onInstallPackRequested()
    }

    @Suppress("UNUSED_PARAMETER")
    fun onViewBirdsClick(view: View) {
        // The same "pack.v2" key passes the pack to PackBirdsActivity.
        val intent = Intent(this@PackDetailsActivity, PackBirdsActivity::class.java)
        intent.putExtra("pack.v2", pack)
        startActivity(intent)
        overridePendingTransition(
            R.anim.enter_from_right,
            R.anim.stay
        )
    }

    /**
     * Shows the first pack dialog; continuing opens the home screen.
     */
    private fun showExploreMessage() {
        // Called after a download is started from the onboarding flow. The positive button opens
        // home; the negative button only dismisses the dialog.
        Timber.d("showExploreMessage()")
        alert(
                title = R.string.first_pack_dialog_title,
                message = R.string.first_pack_dialog_message,
                btnOk = R.string.first_pack_dialog_button_continue,
                btnCancel = R.string.first_pack_dialog_button_wait,
                onClickListener = DialogInterface.OnClickListener { _, which ->
                    when (which) {
                        DialogInterface.BUTTON_POSITIVE -> {
                            openHome()
                            finish()
                        }
                    }
                }
        )
    }

    /**
     * Opens the home screen.
     */
    private fun openHome() {
        // Finishes this screen after launching home, so back does not return here.
        startActivity(IntentFactory.getHomeIntent(this))
        finish()
    }

    @Suppress("SameParameterValue")
    private fun alert(
            @StringRes title: Int,
            @StringRes message: Int,
            @StringRes btnOk: Int,
            @StringRes btnCancel: Int,
            onClickListener: DialogInterface.OnClickListener) {
        // Both buttons share one listener, which tells them apart by the which argument. Nothing
        // is shown while the activity is finishing.
        if (!isFinishing) {
            getAlertDialogBuilder(title, message)
                    .setPositiveButton(btnOk, onClickListener)
                    .setNegativeButton(btnCancel, onClickListener)
                    .create()
                    .show()
        }
    }

    private fun getAlertDialogBuilder(@StringRes title: Int,
                                      @StringRes message: Int): AlertDialog.Builder {
        // The title is the resource text followed directly by the pack name.
        return AlertDialog.Builder(this)
                .setTitle(getString(title) + pack.name)
                .setMessage(message)
    }

    override fun onStop() {
        // The listener is removed before unbinding so the service stops calling into this screen.
        // The flag is reset here because onServiceDisconnected is not called on an explicit
        // unbind.
        unregisterMessageReceivers()
        downloadService?.removeListener(downloadListener)
        unbindService(downloadServiceConnection)
        boundToDownloadService = false
        super.onStop()
    }

    private fun startDownload() {
        Timber.v("startDownload()")
        // The permission request is not awaited; the download starts whatever the user answers.
        requestNotificationsPermission()
        if (boundToDownloadService) {
            // DOWNLOADING is set before the download is queued. The returned id is stored in the
            // view model for this pack and kept locally for downloadCancelled. The pack name is
            // passed as the download title, which is what isThisPack matches on.
            setCurrentStatus(PackStatus.DOWNLOADING)
            downloadId = downloadService?.let { service ->
                service.download(
                    getDownloadUrl(), pack.downloadFileName, pack.name, "pack"
                )
                    .also { downloadId ->
                        packStatusViewModel.storePackDownloadId(pack.id, downloadId)
                        if (cameFromOnboarding) {
                            showExploreMessage()
                        }
                    }
            }
        } else {
            // When the service is not bound yet, the status stays unchanged and only an error
            // toast is shown.
            Timber.w("startDownload(): download service not bound")
            Toast.makeText(
                this,
                getString(R.string.bird_package_download_error, "-002"),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun requestNotificationsPermission() {
        if (!hasNotificationsPermission()) {
            requestNotificationsPermissionLauncher.launch(
                    Manifest.permission.POST_NOTIFICATIONS
            )
        }
    }

    private fun getDownloadUrl(): String {
        // Plain concatenation of the manifest base URL and the pack file name; no separator is
        // added.
        return packManifestViewModel.getBasePackDownloadUrl() + pack.downloadFileName
    }

    private val packManifestViewModel: ManifestViewModel by lazy {
        ViewModelProviders.of(this).get(ManifestViewModel::class.java)
    }

    /**
     * Both versions are parsed as doubles, and null or unparseable values become 0.0. For example,
     * pack "2.1" against installed "2.0" needs an update. A pack without a version never needs one
     * against an installed version of 0.0 or higher.
     */
    private fun isTaxonomyUpdateRequired(): Single<Boolean> {
        return GetInstalledTaxonomyVersionUseCaseImpl(this)
            .getInstalledTaxonomyVersion()
            .map { installedVersion ->
                val packVersion = pack.taxonomyVersion?.toDoubleOrNull() ?: 0.0
                val version = installedVersion.toDoubleOrNull() ?: 0.0
                Timber.v("isTaxonomyUpdateRequired(): $packVersion vs $version")
                packVersion > version
            }
    }

    override fun onDestroy() {
        // Disposes any pending install chain, confirm dialog or permission request.
        disposables.clear()
        super.onDestroy()
    }

    private fun confirmTaxonomyUpdate(): Maybe<Boolean> {
        val alertDialogBuilder = getAlertDialogBuilder(
            title = R.string.bird_packages_taxonomy_update_title,
            message = R.string.pack_needs_taxonomy_update
        )
        // Emits the user's choice, where true means continue.
        return RxDialog.confirm(
            alertDialogBuilder,
            R.string.label_continue,
            R.string.not_now
        )
    }

    private fun doTaxonomyAndGroupsUpdate() {
        // A taxonomy update is refused with a dialog while any pack is installing. Otherwise the
        // shared manager is marked, and the work callbacks clear that mark on success or failure.
        if (packInstallStateManager.isAnyPackBeingInstalled) {
            displayCannotUpdateTaxonomy()
        } else {
            packInstallStateManager.markOngoingTaxonomyUpdate()
            updateTaxonomyAndGroups()
        }
    }

    private val packInstallStateManager: PackInstallStateManager by lazy {
        PackInstallStateManager.getInstance()
    }

    private fun updateTaxonomyAndGroups() {
        Timber.v("updateTaxonomyAndGroups()")
        // The unique work name with REPLACE means a new request replaces pending or running work
        // under the same name.
        WorkManager.getInstance(this)
                .beginUniqueWork(
                        "updateTaxonomyAndGroups",
                        ExistingWorkPolicy.REPLACE,
                        createTaxonomyUpdateWork())
                .enqueue()
    }

    /**
     * Observes the request by id before it is enqueued. ENQUEUED and RUNNING show progress;
     * SUCCEEDED clears the mark and continues the install; FAILED and CANCELLED clear the mark and
     * show an error. Other states, and a null info, are only logged. The observer is tied to this
     * activity's lifecycle.
     */
    private fun createTaxonomyUpdateWork(): OneTimeWorkRequest {
        Timber.v("createTaxonomyUpdateWork()")
        val data = Data.Builder()
                .putString(
                        "edu.nornedor.birds.ebird.taxonomy.locale",
                        LanguageManager.getCommonNameLocaleString(this))
                .build()
        val workRequest = OneTimeWorkRequest.Builder(RxTaxonomyUpdateWorker::class.java)
                .setInputData(data)
                .build()
        WorkManager.getInstance(this)
                .getWorkInfoByIdLiveData(workRequest.id)
                .observe(this) { workInfo ->
                    when (val state = workInfo?.state) {
                        WorkInfo.State.RUNNING, WorkInfo.State.ENQUEUED -> onTaxonomyUpdateStart()
                        WorkInfo.State.SUCCEEDED -> onTaxonomyUpdateSucceeded()
                        WorkInfo.State.FAILED, WorkInfo.State.CANCELLED -> onTaxonomyUpdateFailed()
                        else -> {
                            /* else ignore */
                            Timber.v("createTaxonomyUpdateWork(): ignoring work state $state")
                        }
                    }
                }
        return workRequest
    }

    private fun displayCannotUpdateTaxonomy() {
        DialogUtils.alert(
                this,
                R.string.bird_packages_taxonomy_update_title,
                R.string.pack_needs_taxonomy_update_deferred
        )
    }

    private fun displayNoSpaceAlert() {
        DialogUtils.alert(
                this,
                R.string.error,
                R.string.bird_packages_insufficient_install_space_message
        )
    }

    /**
     * The message is reset on every callback, but the dialog is shown only once, because both
     * ENQUEUED and RUNNING arrive here.
     */
    private fun onTaxonomyUpdateStart() {
        taxonomyProgressDialog.setMessage(getString(R.string.taxonomy_update_in_progress))
        if (!taxonomyProgressDialog.isShowing) {
            taxonomyProgressDialog.show()
        }
    }

    private fun onTaxonomyUpdateSucceeded() {
        packInstallStateManager.clearOngoingTaxonomyUpdate()
        dismissTaxonomyProgressDialog()
        onAfterTaxonomyAndGroupsUpdate()
    }

    /**
     * The progress dialog is dismissed inside displayTaxonomyUpdateError.
     */
    private fun onTaxonomyUpdateFailed() {
        packInstallStateManager.clearOngoingTaxonomyUpdate()
        displayTaxonomyUpdateError()
    }

    private fun displayTaxonomyUpdateError() {
        dismissTaxonomyProgressDialog()
        DialogUtils.alert(
                this,
                R.string.error,
                R.string.bird_packages_taxonomy_update_failed_message
        )
    }

    private fun dismissTaxonomyProgressDialog() {
        if (taxonomyProgressDialog.isShowing) {
            taxonomyProgressDialog.dismiss()
        }
    }

    /**
     * Tests whether the given DownloadInfo represents this pack.
     */
    internal fun isThisPack(download: DownloadInfo): Boolean {
        // Matches on the download title, which startDownload sets to the pack name, so any
        // download with this pack's name counts as this pack.
        return download.title == pack.name
    }

    private fun onPackInstallSuccess() {
    }

    private fun onPackInstallFail() {
        // The toast is posted to the main thread.
        runOnUiThread {
            Toast.makeText(
                this@PackDetailsActivity,
                R.string.bird_package_install_error,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Clears the Explore filter if it points at this pack, hides the progress bar, then closes the
     * screen.
     */
    private fun onPackUninstallFinished() {
        resetExploreBirdsPackFilter()
        hideUninstallProgressBar()
        finish()
    }

    private fun openPacksActivity() {
        val intent = Intent(this, PacksActivity::class.java)
        // The onboarding flag is forwarded so PacksActivity can continue that flow.
        intent.putExtra("referrerPackOnboarding", cameFromOnboarding)
        startActivity(intent)
        finish()
    }

    private fun registerMessageReceivers() {
        // Uses local broadcasts within this app process.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                packInstallBroadcastReceiver,
                IntentFilter("com.labs.merlinbirdid.service.PackInstallIntentService.BROADCAST_ACTION_FINISH")
            )
    }

    private fun unregisterMessageReceivers() {
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(packInstallBroadcastReceiver)
    }

    /**
     * Clears the pack filter in Explore Birds.
     */
    private fun resetExploreBirdsPackFilter() {
        val filter = ExploreBirdsFilterManager.getSavedFilter()
        // StringUtils.equals tolerates null ids, and the filter is saved only when it actually
        // changes.
        if (StringUtils.equals(filter.packId, pack.id)) {
            filter.packId = null
            ExploreBirdsFilterManager.save(filter)
        }
    }

    override fun downloadCancelled() {
        // Does nothing while unbound, or when this instance has started no download. The visual
        // reset comes from onDownloadCancelled.
        if (boundToDownloadService) {
            Timber.d("downloadCancelled(): cancelling download %d", downloadId)
            downloadId?.apply {
                downloadService?.cancelDownload(this)
                AppTracking.onPackInstallCancelled(pack)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Writes the pack, including any updated dateInstalled, under the key setPack reads first.
        outState.putParcelable("pack.v2", pack)
        outState.putParcelable(EXTRA_STATUS, currentStatus)
        super.onSaveInstanceState(outState)
    }

    override fun onBackPressed() {
        Timber.v("onBackPressed(): $cameFromOnboarding $cameFromDeepLink")
        // A deep link takes priority over onboarding; otherwise normal back handling applies.
        when {
            cameFromDeepLink -> openPacksActivity()
            cameFromOnboarding -> openHome()
            else -> super.onBackPressed()
        }
    }

    override fun finish() {
        super.finish()
        // Every finish, including those from openHome and onPackUninstallFinished, plays the
        // slide-out animation.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right)
    }

    override fun onPartnerClick(partner: Partner?) {
        // Null partners and blank home page URLs are ignored.
        if (partner != null) {
            val url = partner.homePageUrl
            if (!url.isNullOrBlank()) {
                openUrl(url)
            }
        }
    }

    private fun openUrl(url: String) {
        // Opens the URL with an ACTION_VIEW intent.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
