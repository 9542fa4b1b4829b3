/*
 * Shows a bottom sheet of Sound ID actions: record or download the model, open the sound library
 * or supported birds, and trigger an update. A SoundIdSystemState is put into the arguments by
 * newInstance, read in onCreate, and then bound into the layout in setupDialog. setupDialog also
 * wires the buttons and asks for fine location permission; once permission is granted, the shared
 * view model's coverage results control the location warning. Downloads first check whether one is
 * already running, then show alerts that close the sheet and may open onboarding. Rx subscriptions
 * are collected in one CompositeDisposable that is cleared in onDestroyView.
 */
package com.labs.merlinbirdid.soundid

import android.Manifest
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentSoundIdMainBottomsheetBinding
import com.labs.merlinbirdid.soundid.playback.help.SoundIdNoCoverageHelpFragment
import com.labs.merlinbirdid.util.AppTracking
import com.vanniktech.rxpermission.Permission.State
import com.vanniktech.rxpermission.RealRxPermission
import edu.nornedor.birds.merlin.sound.soundid.install.CheckModelCoverageUseCase.CoverageResult
import edu.nornedor.birds.merlin.sound.soundid.install.SoundIdSystemState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class SoundIdMainBottomSheet: BottomSheetDialogFragment() {

    private val disposables = CompositeDisposable()
    /**
     * Resolved from the activity's view model store, so every fragment of the same activity that
     * asks for it gets the same instance and coverage state.
     */
    private val soundIdManagementViewModel: SoundIdManagementViewModel by sharedViewModel(
        owner = { ViewModelOwner.from(requireActivity(), requireActivity()) }
    )

    private var _viewBinding: FragmentSoundIdMainBottomsheetBinding? = null
    /**
     * Throws if read before setupDialog assigns the binding, so every listener and observer that
     * uses it must run after inflation.
     */
    private val viewBinding get() = _viewBinding!!

    /**
     * Assigned only in onCreate from the arguments, so the sheet must be built through newInstance
     * or setupDialog fails on first access.
     */
    private lateinit var soundIdState: SoundIdSystemState

    /**
     * Registered in onCreate with this fragment as lifecycle owner, so it only handles back
     * presses while the fragment is started and is removed when it is destroyed.
     */
    private val backButtonCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            Timber.v("handleOnBackPressed()")
            dismiss()
        }
    }

    private val coverageObserver = Observer<CoverageResult> {
        Timber.v("coverageObserver -> $it")
        // Any result except NotCovered counts as covered, so the warning appears only for an
        // explicit NotCovered result.
        viewBinding.isLocationCovered = (it != CoverageResult.NotCovered)
        // Re-set on each emission; tapping the warning opens the no-coverage help as a child
        // dialog.
        viewBinding.locationWarning.setOnClickListener {
            showNoCoverageHelp()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The non-null assertion makes a bundle without the state fail here instead of later.
            soundIdState = it.getParcelable(ARG_STATE)!!
        }

        requireActivity().onBackPressedDispatcher.addCallback(this, backButtonCallback)
    }

    private fun updateSoundIdCoverage() {
        Timber.v("updateSoundIdCoverage()")
        // The filter turns the result into a Maybe, so a denied permission completes without
        // onSuccess, and isLocationCovered keeps the true value set in setupDialog.
        RealRxPermission.getInstance(requireContext())
            .request(Manifest.permission.ACCESS_FINE_LOCATION)
            .doOnSubscribe {
                disposables.add(it)
            }
            .filter { permission ->
                permission.state() == State.GRANTED
            }
            .subscribeBy(
                onError = Timber::i,
                onSuccess = {
                    soundIdManagementViewModel.apply {
                        // The observer is tied to this sheet's lifecycle, so it is removed when
                        // the sheet is destroyed.
                        coverage.observe(this@SoundIdMainBottomSheet, coverageObserver)
                        // Called after the observer is attached, so the refreshed result reaches
                        // the sheet through coverageObserver.
                        updateLocationCoverage()
                    }
                }
            )
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)

        _viewBinding = FragmentSoundIdMainBottomsheetBinding
            .inflate(layoutInflater, null, false).apply {
                soundIdInstallState = soundIdState
                // Starts as covered so the warning stays hidden until a NotCovered result arrives.
                isLocationCovered = true
            }

        dialog.setContentView(viewBinding.root)

        // Show the whole sheet by setting the peek height to its full height
        dialog.setOnShowListener { dialogInterface ->
            (dialogInterface as BottomSheetDialog).apply {
                val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
                bottomSheet?.run {
                    // Runs on show, when the sheet has a measured height; making the peek height
                    // equal to that height opens it fully instead of part way.
                    behavior.peekHeight = bottomSheet.height
                    // Asks the sheet's container to lay out again so the new peek height takes
                    // effect.
                    parent.parent.requestLayout()
                }
            }
        }

        // Buttons and the coverage request both use viewBinding, so they must follow the inflation
        // above.
        configButtons()

        updateSoundIdCoverage()
    }

    private fun configButtons() {
        viewBinding.btnMainAction.setOnClickListener {
            // The install flag comes from the argument snapshot, so it does not change while the
            // sheet is open.
            if (soundIdState.isInstalled) startSoundId() else downloadSoundId()
        }
        viewBinding.btnSoundLibrary.setOnClickListener {
            startSoundLibrary()
            dismiss()
        }
        viewBinding.btnSupportedBirds.setOnClickListener {
            startSupportedBirds()
            dismiss()
        }
        viewBinding.btnUpdate.setOnClickListener {
            downloadSoundId()
        }
    }

    private fun startSoundId() {
        requireContext().let {
            startActivity(SoundIdActivity.getIntent(it))
        }
        dismiss()
        // Tracking is tagged with the "modal" source so it can be told apart from other entry
        // points.
        AppTracking.onSoundIdStartRecording(APP_TRACKING_SOURCE_NAME)
    }

    private fun startOnboarding() {
        requireContext().let {
            startActivity(SoundIdActivity
                .getIntent(it, SoundIdActivity.DESTINATION_ONBOARDING)
            )
        }
    }

    private fun startSoundLibrary() {
        requireContext().let {
            startActivity(SoundIdActivity
                .getIntent(it, SoundIdActivity.DESTINATION_SOUND_LIBRARY)
            )
        }
        AppTracking.onTapMySoundRecordings(APP_TRACKING_SOURCE_NAME)
    }

    private fun startSupportedBirds() {
        requireContext().let {
            startActivity(SoundIdActivity
                .getIntent(it, SoundIdActivity.DESTINATION_SUPPORTED_BIRDS)
            )
        }
    }

    private fun showNoCoverageHelp() {
        val dialog = SoundIdNoCoverageHelpFragment()
        dialog.show(childFragmentManager, "SoundIdNoCoverageHelpFragment")
    }

    private fun downloadSoundId() {
        soundIdManagementViewModel
            .isSoundIdModelDownloadingOrInstalling()
            .doOnSubscribe {
                disposables.add(it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { installingOrDownloading ->
                Timber.v("downloadSoundId(): $installingOrDownloading")
                // When a download is already running, the alert still offers to start one through
                // its second button.
                if (installingOrDownloading) showAlertAlreadyDownloadingOrInstalling()
                else {
                    soundIdManagementViewModel.triggerDownload()
                    showAlertDownloadTriggered()
                }
            }
            .subscribeBy(onError = Timber::e)
    }

    private fun showAlertAlreadyDownloadingOrInstalling() {
        MaterialDialog.Builder(requireContext())
            .title(R.string.sound_id)
            .content(R.string.sound_id_already_downloading_or_installing)
            .positiveText(R.string.ok)
            .negativeText(R.string.download)
            .onPositive { dialog, _ ->
                dialog.dismiss()
            }
            .onNegative { _, _ ->
                soundIdManagementViewModel.triggerDownload()
                showAlertDownloadTriggered()
            }
            .build()
            .show()
    }

    private fun showAlertDownloadTriggered() {
        MaterialDialog.Builder(requireContext())
            .title(R.string.sound_id)
            .content(R.string.sound_id_downloaded_triggered)
            .positiveText(R.string.ok)
            .onPositive { dialog, _ ->
                dialog.dismiss()
                // Confirming and cancelling both close the sheet and then check onboarding, so the
                // alert ends the same way however it is closed.
                dismiss()
                displayOnboarding()
            }
            .cancelListener {
                dismiss()
                displayOnboarding()
            }
            .build()
            .show()
    }

    private fun displayOnboarding() {
        // Uses the argument snapshot, so onboarding opens only if it had not been shown when the
        // sheet was created.
        if (!soundIdState.isOnboardingDisplayed) {
            startOnboarding()
        }
    }

    override fun onDestroyView() {
        Timber.v("onDestroyView()")
        // clear disposes the pending permission and download-check subscriptions but leaves the
        // container usable for later adds.
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        val TAG = "SoundIdBottomSheetDialogFragment"
        private const val ARG_STATE = "state"
        private const val APP_TRACKING_SOURCE_NAME = "modal"

        @JvmStatic
        fun newInstance(state: SoundIdSystemState) =
            SoundIdMainBottomSheet().apply {
                arguments = Bundle().apply {
                    // The state must be Parcelable to be stored in the arguments, and onCreate
                    // reads it back under the same key.
                    putParcelable(ARG_STATE, state)
                }
            }
    }
}
