/*
 * Runs the onboarding screen that downloads and then installs the single pack given in the
 * navigation arguments. When the view is created, it binds to DownloadService through an Rx stream
 * and registers a listener. That listener drops events for other packs and drives the progress bar
 * or an error dialog. Pack state updates arrive through onStateChanged, but they only act once the
 * isDownloadComplete flag is set; that flag is kept across instance-state saves. Retry clears the
 * flag and asks PackInstallHelper to request the download again, and onDestroyView undoes the
 * listener, the bind, the dialog and the binding.
 */
package edu.nornedor.birds.merlin.onboarding.packs

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentOnboardingInstallingPackBinding
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackStateDto
import com.labs.merlinbirdid.app.packs.v2.ui.viewmodel.PackStateViewModel
import com.labs.merlinbirdid.download.DownloadInfo
import com.labs.merlinbirdid.download.DownloadService
import com.labs.merlinbirdid.util.RxBoundService
import com.labs.merlinbirdid.util.hasNotificationsPermission

import edu.nornedor.birds.merlin.onboarding.OnBoardingActivity
import edu.nornedor.birds.merlin.packs.PackInstallViewModel
import edu.nornedor.birds.merlin.packs.data.PackState
import edu.nornedor.birds.merlin.packs.ui.PackInstallHelper
import edu.nornedor.birds.merlin.settings.ui.TaxonomyUpdateViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import timber.log.Timber

/**
 * This fragment handles downloading a pack passed in its navigation arguments keyed
 * by [ARG_PACK].
 *
 * During the download process, this fragment will render UI states of notification access request
 * (if necessary), download, download error and install to the component users.
 */
class InstallingPackFragment : Fragment(R.layout.fragment_onboarding_installing_pack),
  PackInstallHelper.PackInstallUserInterface {
  private var _binding: FragmentOnboardingInstallingPackBinding? = null
  /**
   * Valid only between onCreateView and onDestroyView; any access outside that window throws.
   */
  private val binding get() = _binding!!
  private val packInstallViewModel by sharedViewModel<PackInstallViewModel>()
  private val packStateViewModel: PackStateViewModel by sharedViewModel()
  private val taxonomyUpdateViewModel: TaxonomyUpdateViewModel by sharedViewModel()
  private val args by navArgs<InstallingPackFragmentArgs>()
  /**
   * Its id is compared against the pack id derived from each download's file name.
   */
  private val pack by lazy { args.pack }

  private var packInstallHelper: PackInstallHelper? = null

  /**
   * Registered as a field initializer because activity result launchers must be registered before
   * the fragment reaches the started state.
   */
  private val requestNotificationsPermissionLauncher =
    registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
      Timber.v("requestNotificationsPermissionLauncher -> $isGranted")
      // The guard avoids an uninitialized-property error if a result arrives with no stored
      // action, for example after recreation. The stored action runs whether or not permission was
      // granted.
      if (::onNotificationPermissionResult.isInitialized) onNotificationPermissionResult()
    }
  /**
   * Set to true only by onDownloadCompleted for this pack; every other event for this pack and a
   * retry set it back to false.
   */
  private var isDownloadComplete = false
  private lateinit var onNotificationPermissionResult: () -> Unit
  private var errorDialog: AlertDialog? = null

  private var downloadService: DownloadService? = null
  private var bindDisposable: Disposable? = null
  private var isServiceBound = false
  /**
   * Each callback first checks isCurrentPack, so downloads of other packs never touch this screen.
   */
  private val downloadListener = object : DownloadService.DownloadListener {
    override fun onDownloadCancelled(download: DownloadInfo) {
      Timber.v("onDownloadCancelled(): $download")
      if (download.isCurrentPack()) {
        isDownloadComplete = false
        renderError()
      }
    }

    override fun onDownloadCompleted(download: DownloadInfo) {
      Timber.v("onDownloadCompleted(): $download")
      if (download.isCurrentPack()) {
        isDownloadComplete = true
      }
    }

    override fun onDownloadError(download: DownloadInfo) {
      Timber.v("onDownloadError(): $download")
      if (download.isCurrentPack()) {
        isDownloadComplete = false
        renderError()
      }
    }

    override fun onDownloadProgress(download: DownloadInfo) {
      if (download.isCurrentPack()) {
        isDownloadComplete = false
        renderDownloading(download)
      }
    }

    override fun onDownloadWaiting(download: DownloadInfo) {
      Timber.v("onDownloadWaiting(): $download")
      if (download.isCurrentPack()) {
        isDownloadComplete = false
        renderDownloadWaiting(download)
      }
    }

    override fun onDownloadStarted(download: DownloadInfo) {
      Timber.v("onDownloadStarted(): $download")
      if (download.isCurrentPack()) {
        isDownloadComplete = false
        renderDownloading(download)
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = FragmentOnboardingInstallingPackBinding.inflate(inflater)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // A null bundle on first creation yields false; after recreation the saved value lets install
    // states keep being acted on.
    isDownloadComplete = savedInstanceState.getSavedDownloadCompleted()

    bindToDownloadService()
    binding.next.setOnClickListener {
      (activity as OnBoardingActivity).navigateHome()
    }
    packInstallHelper = PackInstallHelper(
      pack,
      this,
      packInstallViewModel,
      taxonomyUpdateViewModel,
      packStateViewModel
    )
    // The helper is tied to the view lifecycle rather than the fragment's and is released in
    // onDestroyView.
    viewLifecycleOwner.lifecycle.addObserver(packInstallHelper!!)
  }

  override fun onStateChanged(stateDto: PackStateDto) {
    Timber.v("onStateChanged(): $isDownloadComplete $stateDto")
    // States that arrive before this pack's download has completed are ignored, so rendering
    // Installing or navigating on Installed only follows a finished download.
    if (isDownloadComplete) {
      when (val state = stateDto.state) {
        is PackState.Installing -> renderInstalling(state)
        is PackState.Installed -> navigateToHome()
        else -> Unit
      }
    }
  }

  private fun renderDownloading(download: DownloadInfo) {
    binding.progress.apply {
      isIndeterminate = false
      visibility = View.VISIBLE
      // A null progress becomes 0 and negative values clamp to 0, so -1 shows an empty bar.
      progress = (download.progress ?: 0).coerceAtLeast(0)
    }
  }

  private fun renderDownloadWaiting(download: DownloadInfo) {
    binding.progress.apply {
      isIndeterminate = true
      visibility = View.VISIBLE
    }
  }

  private fun renderInstalling(installing: PackState.Installing) {
    binding.progress.isIndeterminate = true
    binding.title.text = getString(R.string.installing_your_pack)
  }

  private fun renderError() {
    // Any earlier dialog is dismissed first, so repeated error or cancel events leave only one
    // dialog on screen; setCancelable(false) forces a choice between retry and skip.
    errorDialog?.let {
      if (it.isShowing)
        it.dismiss()
    }
    errorDialog = MaterialAlertDialogBuilder(requireContext())
      .setTitle(R.string.pack_install_failed_title)
      .setMessage(R.string.pack_install_failed_caption)
      .setPositiveButton(R.string.try_again) { _, _ ->
        retryDownload()
      }
      .setNegativeButton(R.string.skip_for_now) { _, _ ->
        navigateToHome()
      }
      .setCancelable(false)
      .show()
  }

  private fun bindToDownloadService() {
    // Set before the asynchronous bind completes, so a second call cannot start another bind;
    // onDownloadServiceUnbounded clears it on error, completion or teardown.
    if (isServiceBound) return
    isServiceBound = true
    val downloadIntent = DownloadService.getIntent(requireContext())
    bindDisposable = RxBoundService
      .create(requireContext(), downloadIntent)
      .doOnSubscribe {
        Timber.v("bindToDownloadService(): binding")
      }
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeBy(onError = {
        Timber.e(it, "bindToDownloadService()")
        onDownloadServiceUnbounded()
      }, onComplete = {
        onDownloadServiceUnbounded()
      }, onNext = {
        Timber.v("bindToDownloadService(): bound")
        val binder = (it as DownloadService.LocalBinder)
        binder.service.apply {
          // Removing before adding keeps the listener from being registered twice if the same
          // service is delivered again.
          removeListener(downloadListener)
          addListener(downloadListener)
        }
        downloadService = binder.service
      })
  }

  private fun retryDownload() {
    // Cleared so that install states left over from the failed attempt are not acted on until the
    // new download completes.
    isDownloadComplete = false
    packInstallHelper?.onDownloadRequest()
  }

  override fun checkNotificationPermission(action: () -> Unit) {
    // With permission the action runs at once; otherwise it is stored and run from the launcher
    // callback after the permission dialog returns.
    if (hasNotificationsPermission(requireContext())) {
      action.invoke()
    } else {
      onNotificationPermissionResult = action
      requestNotificationsPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }
  }

  private fun navigateToHome() {
    // Deferred to a later main-thread message so it runs after the current callback, such as a
    // dialog button handler, has returned. The safe cast tolerates the fragment having no activity
    // by then.
    Handler(Looper.getMainLooper()).post {
      errorDialog?.let {
        if (it.isShowing)
          it.dismiss()
      }
      (activity as? OnBoardingActivity)?.navigateHome()
    }
  }

  /**
   * Clearing both fields lets a later bindToDownloadService call bind again.
   */
  internal fun onDownloadServiceUnbounded() {
    Timber.v("onDownloadServiceUnbounded()")
    downloadService = null
    isServiceBound = false
  }

  override fun onSaveInstanceState(outState: Bundle) {
    with(outState) {
      saveDownloadCompleted(isDownloadComplete)
    }
    super.onSaveInstanceState(outState)
  }

  override fun onDestroyView() {
    Timber.v("onDestroyView()")
    // The listener is removed before the bind is disposed and the binding is nulled, so service
    // callbacks stop reaching a view that no longer exists.
    downloadService?.removeListener(downloadListener)
    bindDisposable?.dispose()
    onDownloadServiceUnbounded()
    errorDialog?.dismiss()
    errorDialog = null
    packInstallHelper = null
    _binding = null
    super.onDestroyView()
  }

  /**
   * Converts the download's file name to a pack id with DownloadService and compares it with this
   * fragment's pack id.
   */
  private fun DownloadInfo.isCurrentPack(): Boolean =
    DownloadService.fromFileNameToPackId(file) == pack.id

  /**
   * Returns false both for a null bundle and for a bundle without the key.
   */
  private fun Bundle?.getSavedDownloadCompleted(): Boolean = this?.getBoolean(KEY_DOWNLOAD_COMPLETED, false) ?: false
  private fun Bundle.saveDownloadCompleted(isDownloadComplete: Boolean) =
    putBoolean(KEY_DOWNLOAD_COMPLETED, isDownloadComplete)

  companion object {
    /** Argument key for [PackDto]. */
    const val ARG_PACK = "pack"
    // Bundle key under which isDownloadComplete is saved and restored.
    private const val KEY_DOWNLOAD_COMPLETED = "downloadCompleted"
  }
}
