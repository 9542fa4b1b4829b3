/*
 * Runs a live sound identification session. It asks for permissions, prepares the recorder, and
 * starts recording once the recorder reports Ready. Each live audio sample goes to the sound-id
 * view model, and classifier results, coverage warnings, location messages and the spectrogram are
 * rendered through LiveData observers tied to the view lifecycle. The live audio observer is
 * registered forever in onCreate and removed in onDestroy; the other observers are attached only
 * after the mandatory permissions are granted. Stopping saves a recording into the sound library
 * and then opens its detail page, while closing or silence cancels it. The header combines a date
 * parsed from the file name with the recording location name.
 */
package com.labs.merlinbirdid.soundid.live

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.labs.merlinbirdid.app.IdentifyNavGraphDirections
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentSoundIdLiveBinding
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.soundid.SoundIdDurationFormatter
import com.labs.merlinbirdid.soundid.SoundIdManagementViewModel
import com.labs.merlinbirdid.soundid.data.RecordingLocationState
import com.labs.merlinbirdid.soundid.data.SoundIdIndicator
import com.labs.merlinbirdid.soundid.data.SoundIdResultBundle
import com.labs.merlinbirdid.soundid.live.results.DisplayResultsHelper
import com.labs.merlinbirdid.soundid.live.results.LiveSoundIdResultsAdapter
import com.labs.merlinbirdid.soundid.live.results.NoCoverageHeaderAdapter
import com.labs.merlinbirdid.soundid.live.ui.LiveMessagesUiAdapter
import com.labs.merlinbirdid.soundid.nuggets.NuggetModalFragment
import com.labs.merlinbirdid.soundid.soundlibrary.SoundLibraryViewModel
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.IntentFactory
import com.labs.merlinbirdid.util.Utils
import com.labs.merlinbirdid.util.fadeTo
import com.labs.merlinbirdid.util.navigate
import com.labs.merlinbirdid.util.openAndroidAppSettings
import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountRequest
import edu.nornedor.birds.merlin.audio.data.FrequencyData
import edu.nornedor.birds.merlin.audio.record.RecorderState
import edu.nornedor.birds.merlin.audio.view.LiveSpectrogramView
import edu.nornedor.birds.merlin.location.SelectLocationContract
import edu.nornedor.birds.merlin.nuggets.data.Nugget
import edu.nornedor.birds.merlin.sound.soundid.data.CoverageInfo
import edu.nornedor.birds.merlin.sound.soundid.usecase.CheckModelCoverageUseCase
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.time.LocalDate
import kotlin.properties.Delegates
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class LiveSoundIdFragmentV3 : Fragment() {
    // region: Services
    private val liveSoundIdViewModel: LiveSoundIdViewModel by viewModel()
    /**
     * Source of the audio samples, spectrogram frames, elapsed time, file name, recorder state and
     * duration warnings that this fragment observes.
     */
    private val audioRecorderViewModel: AudioRecorderViewModel by viewModel()
    private val soundLibraryViewModel: SoundLibraryViewModel by viewModel()
    private val soundIdManagementViewModel: SoundIdManagementViewModel by viewModel()
    private val recordingLocationViewModel: RecordingLocationViewModel by viewModel()
    /**
     * Used both by the durationMillis delegate and in onViewCreated, so a recreated view shows the
     * kept duration.
     */
    internal val durationFormatter = SoundIdDurationFormatter()
    /**
     * Holds the save-to-library subscription. It is cleared in onDestroy rather than
     * onDestroyView, so a save is disposed only when the fragment itself goes away.
     */
    private val disposables = CompositeDisposable()
    /**
     * Main-thread handler handed to DisplayResultsHelper.
     */
    private val handler = Handler(Looper.getMainLooper())
    // endregion

    // region: UI components
    private var _viewBinding: FragmentSoundIdLiveBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView. Callbacks that can run outside
     * the view's lifetime use _viewBinding with safe calls instead.
     */
    internal val viewBinding: FragmentSoundIdLiveBinding
        get() = checkNotNull(_viewBinding)
    /**
     * Replaced on every onViewCreated by resetSpectrogram and nulled in onDestroyView, which turns
     * spectrogram frames into no-ops while there is no view.
     */
    private var liveSpectrogramView: LiveSpectrogramView? = null
    /**
     * Built in onCreate so it outlives the view. It holds resultsAdapter and, while coverage is
     * missing, a header adapter at position 0.
     */
    private lateinit var concatAdapter: ConcatAdapter
    /**
     * Must always reference the header instance last added, because the next coverage update
     * removes it by reference before adding a new one.
     */
    private var noCoverageHeaderAdapter = NoCoverageHeaderAdapter()

    private lateinit var resultsAdapter: LiveSoundIdResultsAdapter
    /**
     * The three helpers are bound to the current view binding, are created after the view exists,
     * and are nulled in onDestroyView. Calls go through safe calls so they are skipped without a
     * view.
     */
    private var displayResultsHelper: DisplayResultsHelper? = null
    private var durationWarningHelper: DurationWarningHelper? = null
    private var birdSingingHelper: BirdSingingHelper? = null
    // endregion

    // region: State variables
    private var locationName = ""
    /**
     * Enabled from creation so system back goes through onCloseRequest, which cancels any
     * recording before popping. It is disabled in onDestroy.
     */
    internal val backButtonCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onCloseRequest()
        }
    }
    /**
     * The callback runs on every assignment, even of an equal value, and rebuilds the header from
     * the new name and the current locationName.
     */
    private var fileName: String by Delegates.observable("") { _, _, _ ->
        updateFileNameHeader()
    }
    /**
     * Set only by the recorder state observer: true for Recording and SilenceDetected, false
     * otherwise. It gates start, stop, cancel, bird-singing updates and result display.
     */
    internal var isRecording: Boolean by Delegates.observable(false) { _, _, _ ->
    }
    /**
     * Each update writes the formatted text only when a view exists. The value itself survives
     * view recreation.
     */
    private var durationMillis: Long by Delegates.observable(0L) { _, _, newValue ->
        _viewBinding?.duration?.text = durationFormatter.format(newValue)
    }

    // endregion

    // region: Permissions
    private val permissionsLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grantResults ->
            Timber.i("permissionsLauncher => $grantResults")
            // grantResults maps each requested permission to whether it was granted. Only the
            // denied keys are kept.
            val deniedResults = grantResults.filter { !it.value }
            val deniedPermissions = deniedResults.keys

            // Only recorder permissions decide the outcome. For example, RECORD_AUDIO granted and
            // ACCESS_COARSE_LOCATION denied gives a denied set without any mandatory entry, so the
            // granted path runs.
            if (getMandatoryPermissions().any { it in deniedPermissions }) {
                onMandatoryPermissionsDenied(deniedPermissions)
            } else {
                onMandatoryPermissionsGranted()
            }
        }
    // endregion

    // region: Observers
    private val spectrogramObserver: Observer<FrequencyData> by lazy {
        Observer { data -> liveSpectrogramView?.feed(data) }
    }
    private val elapsedTimeObserver: Observer<Long> by lazy {
        Observer { duration -> durationMillis = duration }
    }

    /**
     * Drops only the last extension, so a.b.wav becomes a.b and a name without a dot is kept
     * whole.
     */
    private val fileNameObserver = Observer { name : String -> fileName = name.removeFileExtension() }

    private val recorderStateObserver: Observer<RecorderState> by lazy {
        Observer { it ->
            Timber.v("recorderStateObserver -> $it")
            // isRecording is assigned before dispatch. SilenceDetected therefore leaves it true so
            // cancelRecording can act, Stopped leaves it false, and Ready finds it false so
            // startRecording proceeds.
            isRecording = it is RecorderState.Recording || it is RecorderState.SilenceDetected
            when (it) {
                is RecorderState.Ready -> startRecording()
                is RecorderState.PermissionDenied -> onMandatoryPermissionsDenied()
                is RecorderState.SilenceDetected -> onSilenceDetected()
                is RecorderState.Stopped -> onRecorderStopped(it.uriSavedRecording)
                else -> Unit
            }
        }
    }

    private val locationObserver: Observer<RecordingLocationState> by lazy {
        Observer {
            Timber.v("locationObserver -> $it")

            // Both a refused permission and unavailable location services count as denied and
            // switch the screen to the location-denied panel.
            val isLocationDenied = it is RecordingLocationState.PermissionDenied
                    || it is RecordingLocationState.LocationServicesNotAvailable

            // location services has been denied: we disable result display and
            // show a message explaining why no results are displayed
            viewBinding.includeMessages.root.visibility = if (isLocationDenied) View.GONE else View.VISIBLE
            viewBinding.includeLocationDenied.root.visibility = if (isLocationDenied) View.VISIBLE else View.GONE
            // The change-location action is visible only for the states accepted by
            // isShowChangeLocationMenuItem.
            viewBinding.toolbar.menu.findItem(R.id.change_location)?.isVisible = isShowChangeLocationMenuItem(it)

            // When denied, the state is not passed on, so no location reaches the view model and
            // the header location is left unchanged.
            if (isLocationDenied) {
                handleLocationUnavailable()
                return@Observer
            }

            handleLocationState(it)
        }
    }

    /**
     * Wires the two buttons of the location-denied panel. The listeners are set again on each
     * denied emission.
     */
    private fun handleLocationUnavailable() {
        viewBinding.includeLocationDenied.whyLocationImportant.setOnClickListener {
            val action = IdentifyNavGraphDirections.openWhyLocationImportantHelp()
            navigate(action)
        }

        viewBinding.includeLocationDenied.manualLocation.setOnClickListener {
            openChangeLocation()
        }
    }

    /**
     * Builds a new message adapter for every non-denied state. Only Loaded hands a location to the
     * view model; Loading and any other state show the unknown-location text in the header.
     */
    private fun handleLocationState(locationState: RecordingLocationState) {
        viewBinding.includeMessages.apply {
            setAdapter(LiveMessagesUiAdapter(requireContext(), locationState))
            manualLocation.setOnClickListener {
                openChangeLocation()
            }
        }

        when (locationState) {
            is RecordingLocationState.Loaded -> onRecordingLocation(locationState.location)
            else -> setUnknownLocation()
        }
    }

    /**
     * True for a long-wait Loading, a manually chosen Loaded location, PermissionDenied and
     * LocationServicesNotAvailable. It is false for an automatic Loaded or a short Loading.
     */
    private fun isShowChangeLocationMenuItem(it: RecordingLocationState): Boolean {
        val isLongWaitItem =
            it is RecordingLocationState.Loading && it.longWait
        val isManualSelectionItem =
            it is RecordingLocationState.Loaded && it.isManualSelection

        return isManualSelectionItem || isLongWaitItem || it is RecordingLocationState.PermissionDenied
                || it is RecordingLocationState.LocationServicesNotAvailable
    }


    private fun openChangeLocation() {
        // Opens the location picker with a prompt title; the picked location arrives in
        // selectLocation.
        selectLocation.launch(getString(R.string.where_listening))
    }

    private fun setUnknownLocation() {
        // Without a context the name becomes empty and is then left out of the header.
        locationName = context?.getString(R.string.unknown_location).orEmpty()
        updateFileNameHeader()
    }

    private fun onRecordingLocation(location: MerlinLocation) {
        locationName = location.name
        updateFileNameHeader()
        // Every Loaded emission empties the result list before the view model receives the new
        // location.
        resultsAdapter.submitList(emptyList())
        liveSoundIdViewModel.recordingLocation = location
    }

    /**
     * Passes the three coverage counts to the no-coverage help screen.
     */
    internal fun onCoverageWarningClicked(coverageInfo: CoverageInfo) {
        val action = IdentifyNavGraphDirections.openNoCoverageHelp().apply {
            setCoveredCount(coverageInfo.coveredBirdsCount)
            setNearbyCount(coverageInfo.nearbyBirdsCount)
            setSupportedBirdsCount(coverageInfo.totalBirdsSupported)
        }
        navigate(action)
    }

    private val coverageObserver: Observer<CheckModelCoverageUseCase.CoverageResult?> by lazy {
        Observer {
            Timber.v("coverageObserver -> $it")
            // A null or covered result counts as covered and only removes the header.
            val isNotCovered = it is CheckModelCoverageUseCase.CoverageResult.NotCovered

            viewBinding.includeMessages.notCovered = isNotCovered

            concatAdapter.apply {
                if (isNotCovered) {
                    // Removing first keeps at most one header in the list; adding at index 0
                    // places it above the results.
                    removeAdapter(noCoverageHeaderAdapter)
                    // The cast matches the NotCovered check above.
                    val result = it as CheckModelCoverageUseCase.CoverageResult.NotCovered
                    noCoverageHeaderAdapter =
                        NoCoverageHeaderAdapter(result.coverageInfo).apply {
                            onClick = { onCoverageWarningClicked(result.coverageInfo) }
                        }
                    addAdapter(0, noCoverageHeaderAdapter)
                } else {
                    removeAdapter(noCoverageHeaderAdapter)
                }
            }
        }
    }

    private val liveAudioObserver: Observer<FloatArray> by lazy {
        Observer {
            // Every sample is forwarded, whether or not a view exists, because this observer is
            // registered with observeForever.
            liveSoundIdViewModel.onAudioSample(it)
        }
    }

    private val soundIdResultObserver: Observer<List<SoundIdResultBundle>> by lazy {
        Observer {
            Timber.v("soundIdResultObserver -> $isRecording - $it")

            // Results arriving while not recording, such as after a stop, are ignored.
            if (isRecording) {
                birdSingingHelper?.onBirdResult()

                viewBinding.apply {
                    // The swap from the messages panel to best matches happens only while the
                    // messages panel is still marked visible.
                    if (includeMessages.root.visibility == View.VISIBLE) {
                        includeMessages.root.fadeTo(false, FAST_ANIM_DURATION)
                        bestMatchesContainer.visibility = View.VISIBLE
                        bestMatches.fadeTo(true)
                    }
                }

                // Runs for every result received while recording, including after the first swap.
                onClassifierResult(it)
            }
        }
    }

    private val soundIdIndicatorObserver: Observer<SoundIdIndicator> by lazy {
        Observer {
            Timber.v("soundIdIndicatorObserver -> $it")
            // Only BirdSinging triggers an update; other indicator values are ignored.
            when (it) {
                is SoundIdIndicator.BirdSinging -> {
                    onBirdSinging()
                }
                else -> Unit
            }
        }
    }

    private val selectLocation: ActivityResultLauncher<String?> =
        this.registerForActivityResult( SelectLocationContract() ) {
            Timber.v( "selectLocation => $it" )
            // A null result means no location was picked, and the current state is kept.
            if ( it != null ) {
                recordingLocationViewModel.setManualLocationSelection(it)
            }
        }

    // endregion

    // region: Fragment Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.v("onCreate()")
        super.onCreate(savedInstanceState)
        // Created in onCreate so the result list survives view recreation. Taps on a result open a
        // species account or a nugget modal.
        resultsAdapter = LiveSoundIdResultsAdapter(
            childFragmentManager,
            ::openSpeciesAccount,
            ::showNuggetModal
        )
        concatAdapter = ConcatAdapter(resultsAdapter)
        // Registers the back callback against the fragment's lifecycle, not the view's.
        configBackNavigation()
        // Audio forwarding starts before any view or permission check.
        observeLiveAudioData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Timber.v("onCreateView()")
        _viewBinding = FragmentSoundIdLiveBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Removed again in onDestroyView, so the view model follows only the current view's
        // lifecycle.
        viewLifecycleOwner.lifecycle.addObserver(liveSoundIdViewModel)
        // Restores the kept duration on a recreated view.
        viewBinding.duration.text = durationFormatter.format(durationMillis)

        viewBinding.includeMessages.whyNotIdentifying.setOnClickListener {
            onWhyNotIdentifyingClicked()
        }
        birdSingingHelper = BirdSingingHelper(viewBinding)
        durationWarningHelper = DurationWarningHelper(requireContext(), ::onStopRecordingRequest)
        // When onboarding is required, this pass navigates away and sets up neither permissions
        // nor observers.
        checkSoundIdOnBoarding {
            checkPermissionsAndObserveData()
        }
        // Each view gets a fresh spectrogram view in its container.
        resetSpectrogram()
    }

    override fun onResume() {
        super.onResume()
        val deepLink = activity?.intent?.dataString
        Timber.v("onResume(): $deepLink")
        // A stop deep link ends the recording when the screen comes back to the foreground, and
        // only while recording.
        if (shouldStopRecording()) {
            Timber.v("onResume(): we must stop recording")
            onStopRecordingRequest()
        }
    }

    private fun configMenuItems() {
        viewBinding.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.change_location -> {
                    openChangeLocation()
                    true
                }
                R.id.close -> onMenuItemClose()
                else -> false
            }
        }
    }

    private fun onMenuItemClose(): Boolean {
        onCloseRequest()
        return true
    }

    private fun shouldStopRecording(): Boolean = isStopRecordingDeepLink() && isRecording

    private fun setupUi() {
        configMenuItems()

        // The concatenated adapter shows the optional coverage header above the results.
        viewBinding.liveResults.apply {
            adapter = concatAdapter
            itemAnimator = null
        }
        viewBinding.btnStopRecording.setOnClickListener { onStopRecordingRequest() }
        viewBinding.cancel.setOnClickListener { onCloseRequest() }

    }

    /**
     * Null when there is no activity or its intent has no data.
     */
    private fun getDeepLink(): String? {
        val activity = activity
        return activity?.intent?.dataString
    }

    /**
     * Exact string comparison with DEEP_LINK_STOP.
     */
    private fun isStopRecordingDeepLink(): Boolean = getDeepLink() == DEEP_LINK_STOP
    // endregion

    // region: Permissions

    /**
     * Make sure we have all the permissions required
     */
    private fun checkPermissionsAndObserveData() {
        // Optional permissions are requested together with the mandatory ones in one prompt, but
        // only mandatory denials stop the screen.
        val missingPermissions = getMissingPermissions().toTypedArray()
        // With nothing missing, the prompt is skipped and setup runs immediately.
        if (missingPermissions.isNotEmpty()) {
            permissionsLauncher.launch(missingPermissions)
        } else {
            onMandatoryPermissionsGranted()
        }
    }

    /**
     * Called when user enables all the mandatory permissions
     */
    private fun onMandatoryPermissionsGranted() {
        // setupUi needs the binding. prepare is expected to lead the recorder to Ready, which is
        // delivered to the recorder state observer once it is attached below, since LiveData
        // passes its latest value to new observers.
        setupUi()
        audioRecorderViewModel.prepare()
        displayResultsHelper = DisplayResultsHelper(
            viewBinding.liveResults,
            resultsAdapter,
            handler)
        observeHeaderData()
        observeRecorderState()
        observeSoundIdIndicator()
        observeClassifierResults()
        observeSoundIdCoverage()
        observeSpectrogram()
        observeDurationWarning()
        observeLocation()
        // Location tracking follows the view lifecycle from here on.
        viewLifecycleOwner.lifecycle.addObserver(recordingLocationViewModel)
    }

    private fun observeLocation() {
        recordingLocationViewModel
            .recordingLocationState
            .observe(
                viewLifecycleOwner,
                locationObserver
            )
    }

    /**
     * The helper itself is the observer. With no helper, nothing is observed.
     */
    private fun observeDurationWarning() = durationWarningHelper?.let { helper ->
        audioRecorderViewModel.recordDurationWarning.observe(viewLifecycleOwner, helper)
    }

    /**
     * Returns the missing permissions
     */
    private fun getMissingPermissions(): Set<String> {
        // A set keeps each permission once, even if it appears in both lists.
        return buildSet {
            (getMandatoryPermissions() + getOptionalPermissions()).forEach { permission ->
                if (isNotGranted(permission)) {
                    add(permission)
                }
            }
        }
    }

    /**
     * Lets the user know that mandatory permissions were denied
     */
    private fun onMandatoryPermissionsDenied(deniedPermissions: Set<String> = emptySet()) {
        Timber.v("onMandatoryPermissionsDenied(): $deniedPermissions")
        // Both buttons close the screen; the positive one also opens the app's system settings
        // first.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.sound_id)
            .setMessage(R.string.sound_id_recorder_permissions_denied)
            .setPositiveButton(R.string.open_settings) { _, _ ->
                requireContext().openAndroidAppSettings()
                onCloseRequest()
            }
            .setNegativeButton(R.string.cancel) { _, _ ->
                onCloseRequest()
            }
            .show()
    }
    // endregion

    // region: Navigation handling

    /**
     * Cancels any ongoing recording and returns to the previous screen.
     */
    fun onCloseRequest() {
        Timber.v("onCloseRequest()")
        // Cancels before popping, so a running recording is discarded and tracked rather than
        // saved.
        cancelRecording()
        findNavController().popBackStack()
    }

    private fun configBackNavigation() {
        // Tied to the fragment, so the callback is removed when the fragment is destroyed.
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(this, backButtonCallback)
    }


    /**
     * Opens the help explaining why sounds may not be identified
     */
    private fun onWhyNotIdentifyingClicked() {
        navigate(IdentifyNavGraphDirections.openWhyNotIdentifyingHelp())

    }

    // endregion

    // region: Observers
    private fun observeLiveAudioData() {
        Timber.v("observeLiveAudioData()")
        // observeForever ignores lifecycles, so onDestroy must remove this observer.
        audioRecorderViewModel.audio.observeForever(liveAudioObserver)
    }

    private fun observeSpectrogram() {
        Timber.v("observeSpectrogram()")
        audioRecorderViewModel.spectrogram.observe(viewLifecycleOwner, spectrogramObserver)
        audioRecorderViewModel.elapsedMillis.observe(viewLifecycleOwner, elapsedTimeObserver)
    }

    private fun observeRecorderState() {
        audioRecorderViewModel.recorderState.observe(viewLifecycleOwner, recorderStateObserver)
    }

    /**
     * Observes the classifier results and updates the UI
     */
    private fun observeClassifierResults() {
        Timber.v("observeClassifierResults()")
        liveSoundIdViewModel.results.observe(viewLifecycleOwner, soundIdResultObserver)
    }

    private fun observeSoundIdIndicator() {
        Timber.v("ISD: observeSoundIdIndicator()")
        liveSoundIdViewModel.soundIdIndicator.observe(viewLifecycleOwner, soundIdIndicatorObserver)
    }

    /**
     * Observes the name of the recording file, shown in the header.
     */
    private fun observeHeaderData() {
        audioRecorderViewModel.fileName.observe(viewLifecycleOwner, fileNameObserver)
    }
    // endregion

    // region: Sound ID/Audio Recorder calls
    private fun startRecording() {
        Timber.v("startRecording(): isRecording = $isRecording")
        // Guards against starting twice while a recording is running.
        if (!isRecording) {
            resetUi()
            audioRecorderViewModel.startRecording()
            liveSoundIdViewModel.onStartRecording()
        }
    }

    private fun resetUi() {
        Timber.v("resetUi()")
        resultsAdapter.submitList(emptyList())
    }

    private fun stopRecording() {
        Timber.v("stopRecording(): isRecording = $isRecording")
        // The view model is told first. The recorder then reports Stopped with the saved URI,
        // which leads to onRecorderStopped.
        if (isRecording) {
            liveSoundIdViewModel.onStopRecording()
            audioRecorderViewModel.stopRecording()
        }
    }

    private fun cancelRecording() {
        Timber.v("cancelRecording(): $isRecording")
        // Only a running recording is cancelled; its duration and the number of shown results are
        // tracked.
        if (isRecording) {
            liveSoundIdViewModel.onStopRecording()
            audioRecorderViewModel.cancelRecording()
            val duration = durationMillis
            AppTracking.onSoundIdRecordingCancel(duration, resultsAdapter.itemCount)
        }
    }

    /**
     * Called when the Audio Recorder has provided the URI to the recorded audio
     */
    private fun onRecorderStopped(uri: Uri?) {
        Timber.v("onStopRecordingResult(): $uri")
        // A null or empty URI saves nothing and leaves the screen in place.
        if ( uri != null && uri != Uri.EMPTY ) {
            val item = liveSoundIdViewModel.buildSoundLibraryItem(
                uri,
                fileName,
                durationMillis
            )
            // The result is handled on the main thread. On success the recording page opens and
            // the save is tracked; on error the loading indicator is hidden and the screen stays.
            soundLibraryViewModel.addRecordingToSoundLibrary(item)
                .doOnSubscribe { disposable ->
                    disposables.add(disposable)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { error ->
                        Timber.e(error)
                        _viewBinding?.loading?.isVisible = false
                    },
                    onComplete = {
                        navigateToAudioFile(uri)
                        trackSavedRecording()
                    }
                )
        }
    }

    private fun trackSavedRecording() {
        Timber.v("trackSavedRecording()")
        // Tracks the current result count together with the final duration.
        val resultsCount = resultsAdapter.itemCount
        AppTracking.onSoundIdRecordingSaved(durationMillis, resultsCount)
    }
    // endregion

    // region: UI updates
    private fun onBirdSinging() {
        // Ignored when not recording.
        if (isRecording) {
            birdSingingHelper?.onBirdSinging()
        }
    }

    /**
     * Shows the classifier results and, on the first non-empty result, the stop recording bubble
     * if it was never displayed.
     */
    private fun onClassifierResult(data: List<SoundIdResultBundle>) {
        Timber.v("onClassifierResult(): $data, $displayResultsHelper")
        // Computed before displayResults changes the list. For example, 0 shown items and 2 new
        // results give true; a later result with 2 items shown gives false.
        val shouldDisplayStopBtnBubble =
            resultsAdapter.itemCount == 0 && data.isNotEmpty()

        val isRepeatToTopEnabled = liveSoundIdViewModel.isRepeatToTopEnabled
        displayResultsHelper?.let { helper ->
            helper.displayResults( data, isRepeatToTopEnabled )
            if (shouldDisplayStopBtnBubble) {
                displayStopBubble()
            }
        }
    }

    private fun onSilenceDetected() {
        Timber.v("onSilenceDetected()")
        // isRecording is still true here, set by the observer, so the recording is really
        // cancelled before the silence screen opens.
        cancelRecording()
        navigate(IdentifyNavGraphDirections.openSilenceDetected())
    }

    private fun resetSpectrogram() {
        Timber.v("resetSpectrogram()")
        // Fills its container and replaces any earlier spectrogram view.
        liveSpectrogramView = LiveSpectrogramView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        viewBinding.spectrogramContainer.apply {
            removeAllViews()
            addView(liveSpectrogramView)
        }
    }
    // endregion

    // region: Fragment Lifecycle
    override fun onDestroyView() {
        Timber.v("onDestroyView()")
        // The helpers and the spectrogram view are dropped with the binding, so later observer
        // callbacks find nothing to update.
        birdSingingHelper?.onDestroy()
        birdSingingHelper = null
        durationWarningHelper = null
        displayResultsHelper = null
        liveSpectrogramView = null
        _viewBinding = null
        viewLifecycleOwner.lifecycle.removeObserver(liveSoundIdViewModel)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Ends the forever audio observer, releases the recorder and disposes any pending save.
        audioRecorderViewModel.audio.removeObserver(liveAudioObserver)
        audioRecorderViewModel.release()
        disposables.clear()
        backButtonCallback.isEnabled = false
        super.onDestroy()
    }
    // endregion

    // region: Navigation handling
    fun onStopRecordingRequest() {
        Timber.v("onStopRecordingRequest()")
        // The loading indicator is shown even when not recording, in which case stopRecording does
        // nothing.
        _viewBinding?.loading?.isVisible = true
        stopRecording()
    }

    /**
     * Navigates to the Audio file detail page
     */
    private fun navigateToAudioFile(uri: Uri?)  {
        Timber.v("navigateToAudioFile(): $uri")
        // Reached only from the save completion, after the URI was checked non-null.
        navigate(
            LiveSoundIdFragmentV3Directions.openRecording(
                uri!!,
                fileName,
                false
            )
        )
    }
    // endregion

    // region: Permissions handling
    private fun getMandatoryPermissions(): Array<String> = RECORDER_PERMISSIONS
    /**
     * Location and notification permissions may be denied without closing the screen.
     */
    private fun getOptionalPermissions(): Array<String> = LOCATION_PERMISSIONS + NOTIFICATION_PERMISSIONS
    /**
     * Compares against PERMISSION_GRANTED, so any other result counts as missing.
     */
    private fun isNotGranted(permission: String) = ActivityCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED
    // endregion

    private fun observeSoundIdCoverage() {
        Timber.v("updateSoundIdCoverage()")
        liveSoundIdViewModel.coverage.observe(viewLifecycleOwner, coverageObserver)
    }

    private fun checkSoundIdOnBoarding( onOnBoardingNotRequired : () -> Unit) {
        // The view model decides whether onboarding comes first; otherwise the given callback runs
        // directly.
        if (soundIdManagementViewModel.shouldDisplaySoundIdOnBoarding()) {
            navigateSoundIdOnBoarding()
        } else {
            onOnBoardingNotRequired()
        }
    }

    private fun navigateSoundIdOnBoarding() {
        navigate(LiveSoundIdFragmentV3Directions.openSoundIdOnboarding())
    }

    private fun displayStopBubble() {
        // Shown at most once, tracked by the flag in soundIdManagementViewModel. Tapping the
        // bubble hides it.
        if (!soundIdManagementViewModel.isStopBubbleDisplayed) {
            viewBinding.bubbleStop.apply {
                fadeTo(true, 600L)
                setOnClickListener { it.visibility = View.GONE }
            }
            soundIdManagementViewModel.isStopBubbleDisplayed = true
        }
    }

    fun updateFileNameHeader() {
        // Any exception while parsing the file name leaves the date part empty.
        val datePart = try {
            Utils.getLiveReducedDateFormat(fileName)
        } catch (e: Exception) {
            ""
        }

        // Empty parts are dropped, so both present give "date - place", one present gives just
        // that part, and neither gives an empty text.
        val dateAndLocation = listOf(datePart, locationName).filter {!it.isNullOrEmpty() }.joinToString(" - ")

        viewBinding.apply {
            setFileName(dateAndLocation)
        }
    }

    /**
     * A bird-of-the-day tap is tracked before the species account opens.
     */
    fun openSpeciesAccount(speciesCode: String, isBotd: Boolean = false) {
        if ( isBotd ) AppTracking.onBotdTapped( "sound_id", speciesCode )
        startActivity( getBirdDetailsIntent( speciesCode ) )
        activity?.overridePendingTransition(R.anim.slide_from_bottom, R.anim.stay)
    }

    private fun getBirdDetailsIntent( speciesCode : String ) : Intent {
        // The species list follows the current order of results. indexOf gives the tapped species'
        // position, or -1 if it is not in the list.
        val identificationList = resultsAdapter
            .currentList
            .map {
                it.taxon.bird.speciesCode
            }

        val request = SpeciesAccountRequest(
            speciesCode = speciesCode,
            date = LocalDate.now(),
        location = locationName,
        speciesCodeList = identificationList
    )

        return IntentFactory.getSpeciesAccountModalIntent(
            requireContext(),
            request,
            identificationList.indexOf(speciesCode),
            "sound_id"
        )
    }


    fun showNuggetModal(nugget: Nugget) {
        NuggetModalFragment.newInstance(nugget).show(childFragmentManager, NUGGET_MODAL_TAG)
    }

    companion object {
        const val DEEP_LINK_VIEW = "merlinbirdid://identify/sound/live"
        const val DEEP_LINK_START = "merlinbirdid://identify/sound/live/start"
        const val DEEP_LINK_START_RECORD = "merlinbirdid://record"
        const val DEEP_LINK_STOP = "merlinbirdid://identify/sound/live/stop"

        /**
         * Below Android Q, writing the recording also needs external storage permission.
         */
        private val RECORDER_PERMISSIONS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            arrayOf(Manifest.permission.RECORD_AUDIO)
        } else {
            arrayOf(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

        private val LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)
        /**
         * Notification permission exists only from Android 13 (Tiramisu); earlier versions request
         * nothing extra.
         */
        private val NOTIFICATION_PERMISSIONS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            emptyArray()
        }

        private const val FAST_ANIM_DURATION = 200L
        const val NUGGET_MODAL_TAG = "nugget.modal"

        @JvmStatic
        fun newInstance() = LiveSoundIdFragmentV3()
    }

    private fun String.removeFileExtension() : String {
        // Returns the whole string when it has no dot.
        return substringBeforeLast(".")
    }
}
