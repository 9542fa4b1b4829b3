/*
 * Runs one live Sound ID recording session: it prepares the recorder, starts recording when the
 * recorder reports a ready or pending state, and shows a live spectrogram and a growing list of
 * detected species. Audio samples from AudioRecorderViewModel go to LiveSoundIdViewModel, and each
 * classifier result either adds a species to the adapter or refreshes its existing row. A stop
 * from the button, the long-recording dialog or a local broadcast goes through stopRecording. The
 * Stopped state that follows carries the saved file's URI, which is added to the sound library
 * before navigating to the audio file screen. Close, back and the up arrow cancel instead, and the
 * isRecording setter keeps back handling, screen-on and the listening label in step with the
 * recorder.
 */
package com.labs.merlinbirdid.soundid.live

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.SoundIdNavDirections
import com.labs.merlinbirdid.app.databinding.FragmentSoundIdLiveBinding
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.soundid.SoundIdDurationFormatter
import com.labs.merlinbirdid.soundid.SoundIdManagementViewModel
import com.labs.merlinbirdid.soundid.data.RecordingLocationState
import com.labs.merlinbirdid.soundid.data.SoundIdResultBundle
import com.labs.merlinbirdid.soundid.data.SoundIdTaxon
import com.labs.merlinbirdid.soundid.soundlibrary.SoundLibraryViewModel
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.fadeTo
import com.vanniktech.rxpermission.Permission
import com.vanniktech.rxpermission.RealRxPermission

import edu.nornedor.birds.merlin.audio.record.RecorderState
import edu.nornedor.birds.merlin.audio.data.FrequencyData
import edu.nornedor.birds.merlin.audio.view.LiveSpectrogramView
import com.labs.merlinbirdid.util.openAndroidAppSettings
import edu.nornedor.birds.merlin.sound.soundid.install.CheckModelCoverageUseCase

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

import timber.log.Timber

class LiveSoundIdFragment : Fragment() {

    /**
     * Holds subscriptions from the permission requests and the library save. It is cleared in
     * onDestroy, not onDestroyView, so a save can still finish after the view is gone.
     */
    private val disposables = CompositeDisposable()

    /**
     * Main-thread handler for the delayed stop and scroll callbacks. All of its pending callbacks
     * are removed in onDestroyView because they read viewBinding.
     */
    private val handler = Handler(Looper.getMainLooper())

    // region view model
    private val liveSoundIdViewModel by sharedViewModel<LiveSoundIdViewModel>()
    /**
     * LiveSoundIdViewModel and SoundIdManagementViewModel come from sharedViewModel, so they are
     * scoped to the host activity and outlive this fragment. The other three are scoped to the
     * fragment.
     */
    private val audioRecorderViewModel by viewModel<AudioRecorderViewModel>()
    private val soundLibraryViewModel by viewModel<SoundLibraryViewModel>()
    private val soundIdManagementViewModel by sharedViewModel<SoundIdManagementViewModel>()
    private val recordingLocationViewModel by viewModel<RecordingLocationViewModel>()
    // endregion

    // region ui
    private val resultsAdapter = LiveSoundIdResultsAdapter()

    /**
     * Replaced by a new instance on each resetUi, so every recording starts with a blank
     * spectrogram. It is null until the first reset, and spectrogram frames arriving before then
     * are dropped.
     */
    private var frequencyView: LiveSpectrogramView? = null

    private var _viewBinding: FragmentSoundIdLiveBinding? = null
    /**
     * Throws outside the onCreateView to onDestroyView window. The async save error handler uses
     * _viewBinding directly for this reason.
     */
    private val viewBinding get() = _viewBinding!!

    /**
     * Updates the header through the location setter and also stores the location on
     * liveSoundIdViewModel.
     */
    private val currentLocationObserver by lazy {
        Observer<MerlinLocation> { location = it; liveSoundIdViewModel.recordingLocation = it }
    }

    /**
     * Receives true only while the location state is Loaded. Every false emission is tracked as a
     * no-frequency-data warning.
     */
    private val filterByFrequencyObserver by lazy {
        Observer<Boolean> {
            viewBinding.isFilterByFrequency = it
            if (!it) {
                AppTracking.onSoundIdNoFrequencyDataWarningDisplayed()
            }
        }
    }

    private val spectrogramObserver by lazy {
        Observer<FrequencyData> { frequencyView?.feed(it) }
    }

    private val elapsedTimeObserver by lazy {
        Observer<Long> { durationMillis = it }
    }

    /**
     * Strips only the last extension, for example "clip.wav" becomes "clip".
     */
    private val fileNameObserver = Observer<String> {
        fileName = it.removeExtension()
    }

    /**
     * isRecording is updated before the branch, so startRecording sees the new value. Ready starts
     * recording. Stopped starts again while a start is pending, and otherwise saves the recording
     * if its URI is not Uri.EMPTY. A Stopped state with Uri.EMPTY and no pending start is ignored.
     */
    private val recorderStateObserver by lazy {
        Observer<RecorderState> {
            Timber.v("recorderStateObserver -> $it")
            isRecording = it is RecorderState.Recording
            when (it) {
                is RecorderState.Ready -> startRecording()
                is RecorderState.Stopped -> {
                    if (isPendingStartRecording) {
                        startRecording()
                    } else if (it.uriSavedRecording != Uri.EMPTY) {
                        onStopRecordingResult(it.uriSavedRecording)
                    }
                }
                is RecorderState.PermissionDenied -> onRecorderPermissionDenied()
                else -> {}
            }
        }
    }

    /**
     * Every result other than NotCovered counts as covered.
     */
    private val coverageObserver = Observer<CheckModelCoverageUseCase.CoverageResult> {
        Timber.v("coverageObserver -> $it")
        viewBinding.isLocationCovered = it != CheckModelCoverageUseCase.CoverageResult.NotCovered
    }

    private val liveAudioObserver by lazy {
        Observer<FloatArray> { liveSoundIdViewModel.onAudioSample(it) }
    }

    /**
     * Results that arrive while not recording are dropped. The first batch shown while the
     * listening label is visible swaps that label for the best-matches header and turns the footer
     * white.
     */
    private val soundIdResultObserver by lazy {
        Observer<List<SoundIdResultBundle>> {
            Timber.v("soundIdResultObserver -> $isRecording - $it")
            if (isRecording) {
                viewBinding.run {
                    if (listening.isVisible) {
                        listening.fadeTo(false, FAST_ANIM_DURATION)
                        bestMatches.fadeTo(true)
                        footer.setBackgroundColor(Color.WHITE)
                    }
                }

                it.forEach { bundle -> onClassifierResult(bundle.taxon) }
            }
        }
    }

    private val stopReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Registered only while recording; see registerStopReceiver and
            // unregisterStopReceiver.
            Timber.v("onReceive(): $intent")
            // Handle the stop request shortly afterwards on the main thread.
            handler.postDelayed({ onStopRecordingRequest() }, 300L)
        }
    }
    // endregion

    private var durationMillis: Long = 0L
        set(value) {
            field = value
            // Reformatted on every elapsed-time tick from the recorder.
            viewBinding.duration.text = SoundIdDurationFormatter().format(value)
        }

    private var location: MerlinLocation? = null
        set(value) {
            field = value
            viewBinding.location.text = value?.name
        }

    private var fileName = ""
        set(value) {
            field = value
            viewBinding.fileName.text = value
        }

    private var isPendingStartRecording = false

    /**
     * Drives the back callback, so back is intercepted only while recording. Because the callback
     * is created enabled, back is also intercepted until the first recorder state arrives.
     */
    private var isRecording = false
        set(value) {
            field = value
            backButtonCallback.isEnabled = value
            view?.keepScreenOn = value

            viewBinding.listening.text = if (value) getString(R.string.listening_for_birds) else ""
        }

    /**
     * Hides the stop button and turns the listening label into a link to the app's system
     * settings.
     */
    private fun onRecorderPermissionDenied() {
        Timber.v("onRecorderPermissionDenied()")
        viewBinding.run {
            btnStopRecording.fadeTo(false)
            listening.text = getString(R.string.sound_id_recorder_permissions_denied)
            listening.setOnClickListener { openAndroidAppSettings(it.context) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.v("onCreate()")
        super.onCreate(savedInstanceState)
        // Registered in onCreate so the back callback is added once, tied to the fragment's
        // lifecycle rather than the view's.
        configBackNavigation()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.v("onCreateView()")
        _viewBinding = FragmentSoundIdLiveBinding.inflate(inflater, container, false)
        configUi()
        // Called before the observers are attached in onViewCreated. The resulting state reaches
        // recorderStateObserver once recorderState is observed.
        audioRecorderViewModel.prepare()
        return viewBinding.root
    }

    private fun configUi() {
        viewBinding.let { binding ->
            binding.isLocationCovered = true
            // Both flags start true, so the not-covered and no-frequency warnings stay hidden
            // until their observers report otherwise.
            binding.isFilterByFrequency = true

            binding.liveResults.adapter = resultsAdapter
            with(binding.liveResults) {
                // The cast assumes the layout gives liveResults a LinearLayoutManager.
                val linearLayoutManager = layoutManager as LinearLayoutManager
                val dividerDecoration = DividerItemDecoration(context, linearLayoutManager.orientation)
                addItemDecoration(dividerDecoration)
                itemAnimator = SoundIdTaxonItemAnimator()
            }

            binding.btnClose.setOnClickListener { onCloseRequest() }
            binding.btnStopRecording.setOnClickListener { onStopRecordingRequest() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set before the recorder state is observed, so a Stopped state delivered first triggers a
        // new recording instead of saving its URI.
        isPendingStartRecording = true

        observeHeaderData()
        observeLiveAudioData()
        observeRecorderState()

        observeClassifierResults()

        updateSoundIdCoverage()

        observeFilterByFrequency()
    }

    private fun onCloseRequest() {
        Timber.v("onCloseRequest()")
        cancelRecording()
        // navigateUp returns false when there is nothing to pop, and in that case the whole
        // activity is finished.
        if (!findNavController().navigateUp()) {
            requireActivity().finish()
        }
    }

    private fun configBackNavigation() {
        // Needed for onOptionsItemSelected to receive the up arrow.
        setHasOptionsMenu(true)
        requireActivity().onBackPressedDispatcher.addCallback(this, backButtonCallback)
    }

    /**
     * Initialized with the fragment instance, so it already exists when configBackNavigation runs
     * in onCreate.
     */
    private val backButtonCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            Timber.v("handleOnBackPressed(): $isRecording")
            onCloseRequest()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow behaves like back and cancels any recording in progress.
        if (item.itemId == android.R.id.home) {
            onCloseRequest()
            return true
        }
        return false
    }

    private fun observeLiveAudioData() {
        Timber.v("observeLiveAudioData()")
        audioRecorderViewModel.run {
            audio.observe(viewLifecycleOwner, liveAudioObserver)
            elapsedMillis.observe(viewLifecycleOwner, elapsedTimeObserver)
            spectrogram.observe(viewLifecycleOwner, spectrogramObserver)
        }
    }

    private fun observeRecorderState() {
        audioRecorderViewModel.recorderState.observe(viewLifecycleOwner, recorderStateObserver)
    }

    private fun observeClassifierResults() {
        Timber.v("observeClassifierResults()")
        // The view model is attached to the view lifecycle, so it follows the view and not the
        // fragment.
        viewLifecycleOwner.lifecycle.addObserver(liveSoundIdViewModel)
        liveSoundIdViewModel.results.observe(viewLifecycleOwner, soundIdResultObserver)
    }

    private fun observeHeaderData() {
        // Location permission is requested each time the view is created.
        checkPermissionAndGetCurrentLocation()
        audioRecorderViewModel.fileName.observe(viewLifecycleOwner, fileNameObserver)
    }

    private fun startRecording() {
        Timber.v("startRecording(): isRecording = $isRecording")
        // Cleared first so any later Stopped state takes the save path. The isRecording guard
        // prevents a second start if Ready and a pending Stopped both arrive.
        isPendingStartRecording = false
        if (!isRecording) {
            resetUi()

            registerStopReceiver()

            audioRecorderViewModel.startRecording()
            liveSoundIdViewModel.onStartRecording()
            audioRecorderViewModel.recordDurationWarning.observe(viewLifecycleOwner) { event ->
                displayRecordDurationWarning(event)
            }
        }
    }

    private fun registerStopReceiver() {
        // The action string must match the one used by the broadcast sender.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            stopReceiver,
            IntentFilter("com.labs.merlinbirdid.soundid.stopRecording")
        )
    }

    private fun unregisterStopReceiver() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(stopReceiver)
    }

    private fun displayRecordDurationWarning(event: RecordDurationWarningEvent) {
        // event.thresholdMinutes fills the title's format argument.
        val title = getString(R.string.long_recording_title, event.thresholdMinutes)
        // The positive button stops and saves the recording. The neutral button only dismisses the
        // dialog, and recording continues.
        MaterialDialog.Builder(requireContext())
            .title(title)
            .content(R.string.long_recording_explanation)
            .positiveText(R.string.stop_recording)
            .onPositive { _, _ ->
                onStopRecordingRequest()
            }
            .neutralText(R.string.continue_recording)
            .onNeutral { dialog, _ ->
                dialog.cancel()
            }
            .show()
            .getActionButton(DialogAction.POSITIVE)?.let { it.setTypeface(it.typeface, Typeface.BOLD) }
    }

    private fun resetUi() {
        Timber.v("resetUi()")

        resetSpectrogram()

        resultsAdapter.submitList(emptyList())
    }

    private fun stopRecording() {
        Timber.v("stopRecording(): isRecording = $isRecording")

        // Does nothing when not recording. When it does stop, the save is not done here but in the
        // Stopped state observer.
        if (isRecording) {
            unregisterStopReceiver()

            liveSoundIdViewModel.onStopRecording()

            // The saved recording arrives as a Stopped state carrying its URI.
            audioRecorderViewModel.stopRecording()
        }
    }

    /**
     * Unlike stopRecording, the recording is discarded and nothing is saved. The cancel is tracked
     * with the elapsed duration and the number of species shown.
     */
    private fun cancelRecording() {
        Timber.v("cancelRecording()")
        if (isRecording) {
            unregisterStopReceiver()

            liveSoundIdViewModel.onStopRecording()

            audioRecorderViewModel.cancelRecording()

            AppTracking.onSoundIdRecordingCancel(durationMillis, resultsAdapter.itemCount)
        }
    }

    private fun onStopRecordingResult(audioUri: Uri) {
        Timber.v("onStopRecordingResult(): $audioUri")

        // Uses fileName and durationMillis as last set by their observers.
        val audioItem = liveSoundIdViewModel.buildSoundLibraryItem(audioUri, fileName, durationMillis)
        soundLibraryViewModel
            .addRecordingToSoundLibrary(audioItem)
            .doOnSubscribe { disposables.add(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    Timber.e(it)
                    _viewBinding?.loading?.isVisible = false
                },
                onComplete = {
                    navigateToAudioFile(audioUri)
                    trackSavedRecording()
                }
            )
    }

    private fun trackSavedRecording() {
        Timber.v("trackSavedRecording()")

        // The adapter holds one entry per species code, so this is the number of distinct species.
        val resultCount = resultsAdapter.currentList.size
        AppTracking.onSoundIdRecordingSaved(durationMillis, resultCount)
    }

    private fun resetSpectrogram() {
        Timber.v("resetSpectrogram()")
        val ctx = requireContext()

        // Each reset removes the old view from the container and adds a fresh one.
        frequencyView = LiveSpectrogramView(ctx).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        viewBinding.spectrogramContainer.let {
            it.removeAllViews()
            it.addView(frequencyView)
        }
    }

    override fun onDestroyView() {
        Timber.v("onDestroyView()")

        handler.removeCallbacksAndMessages(null)
        // Unregistered here as well in case the view is destroyed mid-recording.
        unregisterStopReceiver()

        audioRecorderViewModel.release()

        super.onDestroyView()
        // Cleared last, after the recorder is released, so nothing above meets a null binding.
        _viewBinding = null
    }

    override fun onDestroy() {
        disposables.clear()
        // Disabled so a back press after destruction is no longer intercepted.
        backButtonCallback.isEnabled = false
        super.onDestroy()
    }

    private fun onStopRecordingRequest() {
        Timber.v("onStopRecordingRequest()")
        // The spinner is hidden only by the save error path. Otherwise it stays until navigation
        // leaves this screen.
        viewBinding.loading.isVisible = true
        stopRecording()
    }

    private fun navigateToAudioFile(uri: Uri) {
        Timber.v("navigateToAudioFile(): $uri")
        val action = SoundIdNavDirections.globalToAudioFileSoundId(uri, fileName, false)
        findNavController().navigate(action)
    }

    private fun checkPermissionAndGetCurrentLocation() {
        // A granted permission starts location updates. A denial is only logged, and the header
        // location stays empty.
        disposables.add(RealRxPermission
            .getInstance(context)
            .request(Manifest.permission.ACCESS_FINE_LOCATION)
            .subscribe({
                when (it.state()) {
                    Permission.State.GRANTED -> observeCurrentLocation()
                    else -> onLocationPermissionDenied()
                }
            }, {
                Timber.w(it, "checkPermissionAndGetCurrentLocation()")
            }))
    }

    private fun onLocationPermissionDenied() {
        Timber.w("onLocationPermissionDenied()")
    }

    private fun observeCurrentLocation() {
        recordingLocationViewModel.recordingLocationState.observe(viewLifecycleOwner) { state ->
            (state as? RecordingLocationState.Loaded)?.let { currentLocationObserver.onChanged(it.location) }
        }
        viewLifecycleOwner.lifecycle.addObserver(recordingLocationViewModel)
    }

    private fun observeFilterByFrequency() {
        // Maps each state to whether it is Loaded, so every non-Loaded state shows the
        // no-frequency warning.
        recordingLocationViewModel.recordingLocationState.map { it is RecordingLocationState.Loaded }
            .observe(viewLifecycleOwner, filterByFrequencyObserver)
    }

    private fun updateSoundIdCoverage() {
        Timber.v("updateSoundIdCoverage()")
        // The filter turns the permission Single into a Maybe, so a denial completes empty.
        // Coverage is then never observed, and isLocationCovered stays true from configUi.
        RealRxPermission
            .getInstance(requireContext())
            .request(Manifest.permission.ACCESS_FINE_LOCATION)
            .doOnSubscribe { disposables.add(it) }
            .filter { it.state() == Permission.State.GRANTED }
            .subscribeBy(
                onError = { Timber.i(it) },
                onSuccess = {
                    with(soundIdManagementViewModel) {
                        coverage.observe(viewLifecycleOwner, coverageObserver)
                        updateLocationCoverage()
                    }
                })
    }

    private fun displayStopBubble() {
        // The flag lives on the activity-scoped view model, so the bubble shows at most once for
        // that view model's lifetime.
        if (!soundIdManagementViewModel.isStopBubbleDisplayed) {
            viewBinding.run {
                bubbleStop.fadeTo(true, 600L)
                soundIdManagementViewModel.isStopBubbleDisplayed = true
            }
        }
    }

    private fun onClassifierResult(taxon: SoundIdTaxon) {
        Timber.v("onClassifierResult(): $taxon")

        // Captured before any item is added, so it is true only for the first result of a session.
        val shouldDisplayStopBubble = resultsAdapter.currentList.isEmpty()
        // For a list [A, B], taxon B returns 1 and only row 1 is refreshed. Taxon C is new, giving
        // [A, B, C] and position 2.
        var newItemPosition = getSoundIdTaxonPosition(taxon)
        if (newItemPosition < 0) {
            // New bird
            val newList = mutableListOf<SoundIdTaxon>()
            newList.addAll(resultsAdapter.currentList)
            newList.add(taxon)
            resultsAdapter.submitList(newList)
            newItemPosition = newList.size - 1
            AppTracking.onSoundIdLiveBestMatchShown(taxon.bird.speciesCode)
        }
        resultsAdapter.notifyItemChanged(newItemPosition)

        // Runs 250 ms later on the main thread and reads viewBinding, which is why onDestroyView
        // clears the handler.
        handler.postDelayed({
            viewBinding.liveResults.scrollToPosition(newItemPosition)

            if (shouldDisplayStopBubble) {
                displayStopBubble()
            }
        }, 250L)
    }

    /**
     * Returns the index of the first entry with the same species code, or -1.
     * return@forEachIndexed only skips the rest of that iteration, and the position < 0 check
     * keeps the first match. For example, [A, B, B] with B returns 1.
     */
    private fun getSoundIdTaxonPosition(taxon: SoundIdTaxon): Int {
        var position = -1
        resultsAdapter.currentList.forEachIndexed { index, i ->
            if (position < 0 && i.bird.speciesCode == taxon.bird.speciesCode) {
                position = index
                return@forEachIndexed
            }
        }
        return position
    }

    companion object {

        /**
         * Fade duration for hiding the listening label.
         */
        private const val FAST_ANIM_DURATION = 200L

        @JvmStatic
        fun newInstance(): LiveSoundIdFragment = LiveSoundIdFragment()

        /**
         * When there is no dot the whole string is returned, and "a.b.wav" becomes "a.b".
         */
        private fun String.removeExtension() = substringBeforeLast(".")
    }
}
