/*
 * Plays one sound recording, shows its spectrogram and lists the species identified in it, either
 * for a file already in the library or for a file being imported. onViewCreated starts an import
 * or a library load through PlaybackViewModel. The ExoPlayer is built in onStart or onResume, and
 * the first time it reaches STATE_READY the fragment subscribes to the view model's state. That
 * state is then dispatched by renderState to handlers that replace uiState, which the setter
 * pushes into the data-bound layout. Dragging a range on the spectrogram classifies only that span
 * into a second result list and arms a player message that pauses playback at the range end.
 * Player position and play state survive release and re-creation through three saved fields.
 */
package com.labs.merlinbirdid.soundid.playback

import android.Manifest
import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType.TYPE_CLASS_TEXT
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionManager
import com.afollestad.materialdialogs.MaterialDialog
import com.daasuu.bl.BubbleLayout
import com.daasuu.bl.BubblePopupHelper
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.PlayerMessage
import com.google.android.exoplayer2.util.Util
import com.labs.merlinbirdid.app.IdentifyNavGraphDirections
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentSoundIdPlaybackBinding
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.util.extensions.getColorFromAttr
import com.labs.merlinbirdid.model.SoundCallsItem
import com.labs.merlinbirdid.soundid.SoundIdDurationFormatter
import com.labs.merlinbirdid.soundid.data.SoundIdResultBundle
import com.labs.merlinbirdid.soundid.data.SoundIdTaxon
import com.labs.merlinbirdid.soundid.data.SoundLibraryItem
import com.labs.merlinbirdid.soundid.live.results.NoCoverageHeaderAdapter
import com.labs.merlinbirdid.soundid.live.results.SoundIdTaxonAnimHelper
import com.labs.merlinbirdid.soundid.nuggets.NuggetModalFragment
import com.labs.merlinbirdid.soundid.playback.details.SoundIdItemDetailsFragment
import com.labs.merlinbirdid.soundid.playback.details.SoundIdItemDetailsViewModel
import com.labs.merlinbirdid.soundid.playback.recyclerview.SoundIdTaxonAdapter
import com.labs.merlinbirdid.soundid.playback.recyclerview.SoundIdTaxonItem
import com.labs.merlinbirdid.soundid.soundlibrary.SoundLibraryItemSubtitleFormatter
import com.labs.merlinbirdid.soundid.view.SkipFirstItemDivider
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.DatePickerUtil
import com.labs.merlinbirdid.util.fadeTo
import com.labs.merlinbirdid.util.hideSoftKeyboard
import com.labs.merlinbirdid.util.IntentFactory
import com.labs.merlinbirdid.util.navigate
import com.labs.merlinbirdid.widget.StaticSpectrogramView
import com.vanniktech.rxpermission.Permission
import com.vanniktech.rxpermission.RealRxPermission
import edu.nornedor.birds.merlin.audio.view.SelectSpectrogramOverlayView
import edu.nornedor.birds.merlin.audio.view.SelectSpectrogramOverlayView.SpectrogramSelectionEvent
import edu.nornedor.birds.merlin.audio.view.SpectrogramSelection
import edu.nornedor.birds.merlin.location.SelectLocationContract
import edu.nornedor.birds.merlin.nuggets.data.Nugget
import edu.nornedor.birds.merlin.sound.soundid.data.CoverageInfo
import edu.nornedor.birds.merlin.sound.soundid.usecase.CheckModelCoverageUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import kotlin.properties.Delegates
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File
import java.util.Date
import timber.log.Timber

/**
 * Implements DetailsInteraction so the details fragment inside detailsPanel, which onViewCreated
 * wires back to this instance, can ask for the panel to be collapsed through onCloseDetails.
 */
class PlaybackFragment : Fragment(), SoundIdItemDetailsFragment.DetailsInteraction {

    private val durationFormatter = SoundIdDurationFormatter()
    private val args: PlaybackFragmentArgs by navArgs()
    private val playbackViewModel: PlaybackViewModel by viewModel()
    private val soundIdItemDetailsViewModel: SoundIdItemDetailsViewModel by sharedViewModel()

    /**
     * Non-null only from onCreateView until onDestroyView. The checked getter below throws
     * IllegalStateException if a listener or observer touches the view outside that window.
     */
    private var _viewBinding: FragmentSoundIdPlaybackBinding? = null
    private val viewBinding: FragmentSoundIdPlaybackBinding get() = checkNotNull(_viewBinding)

    /**
     * Every assignment is mirrored into the binding's uiState variable, so assigning after
     * onDestroyView throws through viewBinding. Updates elsewhere use uiState?.copy(...), so they
     * only take effect once onCreateView has set the initial value; while it is null they assign
     * null again.
     */
    private var uiState: UiState? = null
        set(value) {
            field = value
            viewBinding.uiState = value
        }
    /**
     * Holds the results for the whole recording. Its taxa also supply the species-code list for
     * the details panel and for start-new-recording tracking.
     */
    private var soundIdFileResultsAdapter: SoundIdTaxonAdapter? = null
    /**
     * Holds the results for the current spectrogram selection. clearSelectionIdResults sets it to
     * null, and onSelectionClassificationReady rebuilds it from its previous taxa plus the new
     * items.
     */
    private var selectionIdResultsAdapter: SoundIdTaxonAdapter? = null
    /**
     * Wraps the file results adapter so the coverage observer can insert a no-coverage header at
     * index 0 or remove it. It stays null until displaySoundIdResults runs, and until then
     * coverage results change nothing.
     */
    private var concatAdapter: ConcatAdapter? = null
    /**
     * Built in code by resetStaticSpectrogram and placed into spectrogramContainer. It receives
     * the image, the total duration and the progress ticks.
     */
    private var staticSpectrogramView: StaticSpectrogramView? = null
    /**
     * False until displaySoundIdResults runs, and reset in onCreateView. While false, every
     * STATE_READY transition of the player attaches the state and species-position observers.
     */
    private var renderedResults: Boolean = false
    private var currentSpectrogramSelection: SpectrogramSelection? = null
    /**
     * When true, the next STATE_READY transition seeks to the selection start and plays. The pause
     * message sets it again after pausing at the selection end, so the next ready transition
     * restarts the range from its start.
     */
    private var isResumePlaySelection: Boolean = false
    /**
     * Kept so that a new selection, or clearing the selection, can cancel the previous
     * end-of-range pause.
     */
    private var pausePlayerAtPositionMessage: PlayerMessage? = null
    /**
     * Replaced by a new instance carrying the coverage info each time coverage reports NotCovered.
     * The old instance is removed from concatAdapter first, so only one header is present.
     */
    private var noCoverageHeaderAdapter: NoCoverageHeaderAdapter = NoCoverageHeaderAdapter()
    private lateinit var taxonToSave: SoundIdTaxon
    /**
     * Set when an import is handed to the view model, and cleared when the item becomes ready or
     * an error arrives.
     */
    private var isImporting: Boolean = false
    /**
     * Collects the permission-request and delete subscriptions. onDestroyView clears it, which
     * disposes any of them still running.
     */
    private val disposables = CompositeDisposable()

    /**
     * The first-results help bubble, if shown. It is dismissed before a new one is shown and when
     * the view is destroyed.
     */
    private var multipleResultsBubblePopup: PopupWindow? = null

    // Player state kept across player release / re-initialization
    private var _playWhenReady: Boolean = false
    /**
     * Written by releaseMainPlayer and read by setItemToPlay, so a rebuilt player resumes at the
     * same window, position and play/pause state. It starts at window 0, position 0, paused.
     */
    private var currentWindow: Int = 0
    private var playbackPosition: Long = 0L

    /**
     * Records the selection and re-arms the end-of-range pause. For a non-null selection on a live
     * player, a message positioned at selection.endMillis pauses the player. For example, with a
     * selection of 2000–5000 ms, playback started at 2000 stops at 5000.
     * setDeleteAfterDelivery(false) keeps the message, so it fires again each time playback
     * crosses the end. With no player (between onStop and onStart), only the resume flag is set.
     */
    private fun setCurrentSpectrogramSelection(selection: SpectrogramSelection?) {
        currentSpectrogramSelection = selection
        isResumePlaySelection = false
        // Cancelled first so a previous selection's end position cannot pause playback of the new
        // one.
        pausePlayerAtPositionMessage?.cancel()
        selection?.let {
            isResumePlaySelection = true
            mainPlayer?.let { player ->
                pausePlayerAtPositionMessage = player.createMessage { _, _ ->
                    player.pause()
                    isResumePlaySelection = true
                }
                    .setPosition(selection.endMillis)
                    .setLooper(handler.looper)
                    .setDeleteAfterDelivery(false)
                    .send()
            }
        }
    }

    /**
     * Copies the covered, nearby and supported bird counts from the coverage info into the
     * arguments of the no-coverage help screen.
     */
    internal fun onCoverageWarningClicked(coverageInfo: CoverageInfo) {
        val direction = IdentifyNavGraphDirections.openNoCoverageHelp().apply {
            this.coveredCount = coverageInfo.coveredBirdsCount
            this.nearbyCount = coverageInfo.nearbyBirdsCount
            this.supportedBirdsCount = coverageInfo.totalBirdsSupported
        }
        navigate(direction)
    }

    /**
     * Enabled from construction and registered in onCreate with this fragment as lifecycle owner.
     * The toolbar's navigation icon calls the same handler directly, so both paths end in
     * navigateUp.
     */
    private val backButtonCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            Timber.v("handleOnBackPressed()")
            onCloseRequest()
        }
    }

    /**
     * Delegated to SoundLibraryItemObservable with this fragment passed in. initializeMainPlayer
     * reads it to load the media into a newly built player.
     */
    private var soundLibraryItem: SoundLibraryItem? by SoundLibraryItemObservable(null, this)

    /**
     * Runs on each library item update. A null location shows the location-required banner and
     * switches the menu entry to the set-location title. The uiState title, subtitle and location
     * are refreshed from the item either way.
     */
    private val soundLibraryEntryObserver = Observer<SoundLibraryItem> {
        Timber.v("soundLibraryEntryObserver => $it")
        soundLibraryItem = it
        val hasLocation = it.location != null
        viewBinding.includeLocationRequired.root.visibility =
            if (hasLocation) View.GONE else View.VISIBLE
        viewBinding.toolbar.menu?.findItem(R.id.change_location)?.let { menuItem ->
            menuItem.title = if (hasLocation) {
                getString(R.string.change_location)
            } else {
                getString(R.string.set_location)
            }
        }
        if (hasLocation) {
            uiState = uiState?.copy(
                title = it.name,
                subtitle = SoundLibraryItemSubtitleFormatter.getSubtitle(it),
                location = it.location
            )
        } else {
            uiState = uiState?.copy(
                title = it.name,
                subtitle = SoundLibraryItemSubtitleFormatter.getSubtitle(it),
                location = null
            )
        }
    }

    /**
     * Main-looper handler shared by the progress loop and the selection pause message.
     * onDestroyView removes all its callbacks and messages.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every AUDIO_UPDATER_DELAY_MILLIS from onViewCreated until onDestroyView
     * removes it. When mainPlayer is null the tick does nothing but reschedule.
     */
    private val audioProgressUpdater: Runnable = object : Runnable {
        override fun run() {
            mainPlayer?.let { player ->
                val position = player.currentPosition
                updateCurrentPositionUi(position)
                staticSpectrogramView?.setProgress(position)
                // Feeds the current position and play state to the view model on every tick.
                playbackViewModel.onPlaybackPosition(
                    position,
                    mainPlayer?.isPlaying ?: false
                )
            }
            handler.postDelayed(this, PlaybackViewModel.AUDIO_UPDATER_DELAY_MILLIS)
        }
    }
    /**
     * Null between releaseMainPlayer and the next initializeMainPlayer, so every use goes through
     * a null-safe call.
     */
    internal var mainPlayer: ExoPlayer? = null

    /**
     * On NotCovered, swaps in a fresh header built from the coverage info and puts it first in the
     * concatenated list. Any other result removes the header. It is registered from
     * displaySoundIdResults, after concatAdapter exists.
     */
    private val coverageObserver = Observer<CheckModelCoverageUseCase.CoverageResult> {
        Timber.v("coverageObserver -> $it")
        if (it is CheckModelCoverageUseCase.CoverageResult.NotCovered) {
            concatAdapter?.let { concat ->
                concat.removeAdapter(noCoverageHeaderAdapter)
                noCoverageHeaderAdapter = NoCoverageHeaderAdapter(it.coverageInfo)
                noCoverageHeaderAdapter.onClick = { onCoverageWarningClicked(it.coverageInfo) }
                concat.addAdapter(0, noCoverageHeaderAdapter)
            }
        } else {
            concatAdapter?.removeAdapter(noCoverageHeaderAdapter)
        }
    }

    /**
     * Looks up the file-results row tagged with the signalled species code and plays its
     * background colour animation. If no such view is attached, for example because the row is
     * scrolled away, nothing happens.
     */
    private val highlightObserver = Observer<PlaybackViewModel.HighlightSignal> { signal ->
        viewBinding.fileResults.findViewWithTag<View>(signal.speciesCode)?.let { view ->
            SoundIdTaxonAnimHelper.getBackgroundColorAnimator(view).start()
        }
    }

    /**
     * The screen stays on exactly while the player is playing. Only STATE_READY is handled, and
     * all other states are ignored.
     */
    private val exoPlayerStateListener = object : Player.Listener {
        override fun onIsPlayingChanged(playing: Boolean) {
            view?.keepScreenOn = playing
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_READY -> {
                    // Until a duration is known the player reports a negative value, so the
                    // spectrogram gets its total length here, once the player is ready.
                    staticSpectrogramView?.setTotalDuration(mainPlayer?.duration ?: 0)
                    // Consumes the resume flag once. For a 2000–5000 ms selection the player
                    // slides to 2000 and keeps playing (pause = false) until the end-of-range
                    // message stops it.
                    if (isResumePlaySelection) {
                        isResumePlaySelection = false
                        currentSpectrogramSelection?.let {
                            mainPlayer?.let { player ->
                                animateToPosition(player, it.startMillis, pause = false)
                            }
                        }
                    }
                    // Subscribing only once the player is ready means mainPlayer's duration is
                    // available when displaySoundIdResults reports an import. Re-observing with
                    // the same observer and owner is accepted by LiveData, so repeated ready
                    // transitions before the first render do not fail.
                    if (!renderedResults) {
                        Timber.v("onPlayerStateChanged(): subscribing stateObserver")
                        playbackViewModel.state.observe(viewLifecycleOwner, stateObserver)
                        observeSpeciesSpectrogramPosition()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Maps the four overlay events: a finished selection, an in-progress drag, a cleared
     * selection, and a scroll given as a millisecond delta.
     */
    private val spectrogramSelectionListener =
        object : SelectSpectrogramOverlayView.SpectrogramSelectionListener {
            override fun onSpectrogramSelection(event: SpectrogramSelectionEvent) {
                when (event) {
                    is SpectrogramSelectionEvent.Selected -> onSpectrogramSelected(event.selection)
                    is SpectrogramSelectionEvent.Selecting -> onSpectrogramSelecting(event.selection)
                    is SpectrogramSelectionEvent.Unselected -> onSpectogramUnselected()
                    is SpectrogramSelectionEvent.Scroll -> onSpectogramScroll(event.deltaMillis)
                }
            }
        }

    /**
     * Returns true for every item, so any click, including an id not listed here, is reported as
     * handled.
     */
    private val menuOptionListener = Toolbar.OnMenuItemClickListener { item ->
        when (item.itemId) {
            R.id.rename -> onRenameRequest()
            R.id.change_date -> onChangeDateRequest()
            R.id.change_location -> onChangeLocationRequest()
            R.id.classify -> onUpdateSuggestionsRequest()
            R.id.delete -> onDeleteRequest()
            R.id.share -> share()
        }
        true
    }

    /**
     * Registered as a property initializer so the launcher exists before the fragment starts, as
     * the Activity Result API requires. The keyboard is hidden for every result, and a null
     * location is ignored by onSetNewLocation.
     */
    private val pickLocation =
        registerForActivityResult(SelectLocationContract()) { location ->
            hideSoftKeyboard()
            onSetNewLocation(location)
        }


    /**
     * While selection results are on screen, taps on a taxon are dropped. Otherwise the species
     * code goes to the view model.
     */
    private val soundIdTaxonClickHandler = { soundIdTaxon: SoundIdTaxon ->
        when {
            // Taps are ignored while selection results are shown
            uiState?.screenMode == PlaybackScreenMode.SPECTROGRAM_SELECTION -> {}
            else -> playbackViewModel.onInstalledSpeciesTapped(soundIdTaxon.bird.speciesCode)
        }
    }

    /**
     * For an installed taxon, hands the details view model the tapped taxon plus the species codes
     * of every file result, in list order, then slides the details panel in. An uninstalled taxon
     * is only logged.
     */
    private val soundIdTaxonDetailsHandler = { soundIdTaxon: SoundIdTaxon ->
        if (soundIdTaxon.isInstalled) {
            soundIdItemDetailsViewModel.setTaxaGroup(
                taxon = soundIdTaxon,
                speciesCodeList = soundIdFileResultsAdapter?.taxa?.map {
                    it.resultBundle.taxon.bird.speciesCode
                } ?: emptyList()
            )
            viewBinding.detailsPanel.expand()
        } else {
            Timber.wtf("soundIdTaxonDetailsHandler(): ${soundIdTaxon.bird.speciesCode} is not installed")
        }
    }

    /**
     * Slides playback to the position sent for a species and pauses there, using the default pause
     * = true.
     */
    private val speciesPositionObserver = Observer<Long> {
        Timber.v("speciesPositionObserver => $it")
        mainPlayer?.let { player -> animateToPosition(player, it) }
    }

    private val stateObserver = Observer<PlaybackViewModel.State> {
        Timber.v("stateObserver => $it")
        renderState(it)
    }

    /**
     * Registering back handling here, not in onCreateView, means the callback is added once per
     * fragment instance rather than once per view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.v("onCreate()")
        super.onCreate(savedInstanceState)
        configBackNavigation()
    }

    /**
     * Resets renderedResults and the selection results so a recreated view re-subscribes to state
     * and starts without stale selection results. It starts in the loading state, with the screen
     * mode taken from the isImport argument.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Timber.v("onCreateView()")
        renderedResults = false
        clearSelectionIdResults()
        val mode = if (args.isImport) PlaybackScreenMode.IMPORT else PlaybackScreenMode.FILE
        _viewBinding = FragmentSoundIdPlaybackBinding.inflate(inflater, container, false)
        uiState = UiState(isLoading = true, screenMode = mode)
        return viewBinding.root
    }

    /**
     * Starts the progress loop and builds the toolbar, spectrogram, lists and buttons before any
     * data is requested, so the observers attached last always find their views. The elevated
     * translation Z places this view above sibling views. The screen is kept on during an import
     * until the player listener takes over.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val uri = args.uri
        val isImport = args.isImport
        Timber.v("onViewCreated(): uri = $uri - isImport = $isImport")
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setTranslationZ(view, 100f)
        view.keepScreenOn = args.isImport
        handler.post(audioProgressUpdater)
        configToolbar()
        resetStaticSpectrogram()
        configRecyclerViews()
        configButtons()
        configLocationRequiredViews()
        configNoSuggestionsViews()
        viewBinding.spectrogramSelection.selectionListener = spectrogramSelectionListener
        viewBinding.detailsPanel.getFragment<SoundIdItemDetailsFragment>()
            .detailsInteraction = this
        viewBinding.includeLocationRequired.manualLocation.setOnClickListener {
            onChangeLocationRequest()
        }
        // An import runs through importAudio, which may wait for storage permission. An existing
        // file is loaded by its uri.
        if (args.isImport) {
            importAudio(args.uri)
        } else {
            playbackViewModel.loadSoundLibraryItem(args.uri)
        }
        playbackViewModel.soundLibraryItem.observe(viewLifecycleOwner, soundLibraryEntryObserver)
        playbackViewModel.highlight.observe(viewLifecycleOwner, highlightObserver)
    }

    /**
     * The current_position text view lives inside the player's control layout. If that layout has
     * no such view, the update is skipped.
     */
    private fun updateCurrentPositionUi(position: Long) {
        viewBinding.player.findViewById<TextView>(R.id.current_position)?.text =
            durationFormatter.format(position)
    }

    /**
     * Each view model state maps to one handler. Loading only raises the spinner flag and leaves
     * the results in place.
     */
    private fun renderState(it: PlaybackViewModel.State) {
        when (it) {
            is PlaybackViewModel.State.Loading -> uiState = uiState?.copy(isLoading = true)
            is PlaybackViewModel.State.Ready -> onItemReady(it)
            is PlaybackViewModel.State.Converting -> onConvertingAudio()
            is PlaybackViewModel.State.Classifying -> onClassifying()
            is PlaybackViewModel.State.ClassifyingSelection -> onClassifyingSelection(it)
            is PlaybackViewModel.State.SelectionClassificationReady ->
                onSelectionClassificationReady(it)
            is PlaybackViewModel.State.Error -> onError(it)
        }
    }

    /**
     * Clears the import flag and shows a generic toast. uiState is left unchanged, so a loading
     * spinner already showing stays on screen.
     */
    private fun onError(it: PlaybackViewModel.State.Error) {
        isImporting = false
        Timber.w("onError(): $it")
        val message = R.string.generic_error
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    /**
     * Builds a new adapter from the previous selection taxa plus the new items, so items
     * accumulate until clearSelectionIdResults runs. A new selection clears them before
     * classifying. The player slides to the selection start and pauses. Tracking gets the span
     * length, for example 5000 − 2000 = 3000 ms, and the number of new items.
     */
    private fun onSelectionClassificationReady(it: PlaybackViewModel.State.SelectionClassificationReady) {
        val soundIdTaxonItems: List<SoundIdTaxonItem> = it.idResults.map(::toSoundIdTaxonItem)
        Timber.v("selectionIdResultsObserver -> $soundIdTaxonItems")
        selectionIdResultsAdapter = SoundIdTaxonAdapter(
            fragmentManager = childFragmentManager,
            taxa = selectionIdResultsAdapter?.taxa.orEmpty() + soundIdTaxonItems,
            onItemClicked = soundIdTaxonClickHandler,
            onInstalledBirdExpandClick = soundIdTaxonDetailsHandler,
            onAddBirdPackClick = { soundIdTaxon -> onAddBirdPackClick(soundIdTaxon) },
            onNuggetClick = { nugget -> onNuggetClick(nugget) },
        )
        viewBinding.selectionResults.adapter = selectionIdResultsAdapter
        uiState = uiState?.copy(
            specSelection = it.selection,
            screenMode = PlaybackScreenMode.SPECTROGRAM_SELECTION,
            resultsCount = selectionIdResultsAdapter?.itemCount ?: 0,
            isLoading = false
        )
        mainPlayer?.let { player -> animateToPosition(player, it.selection.startMillis) }
        AppTracking.onSoundIdSpectrogramSelection(
            it.selection.endMillis - it.selection.startMillis,
            soundIdTaxonItems.size
        )
    }

    /**
     * Shows the chosen range in selection mode with a spinner while that span is being classified.
     */
    private fun onClassifyingSelection(it: PlaybackViewModel.State.ClassifyingSelection) {
        uiState = uiState?.copy(
            specSelection = it.selection,
            screenMode = PlaybackScreenMode.SPECTROGRAM_SELECTION,
            isLoading = true
        )
    }

    /**
     * Hides the results area behind the import message while identification runs.
     */
    private fun onClassifying() {
        uiState = uiState?.copy(screenMode = PlaybackScreenMode.IMPORT)
        viewBinding.contents.isVisible = false
        viewBinding.importMessage.text = getString(R.string.identifying)
    }

    /**
     * Same layout as onClassifying, with a converting message shown while the media file is
     * transcoded.
     */
    private fun onConvertingAudio() {
        uiState = uiState?.copy(screenMode = PlaybackScreenMode.IMPORT)
        viewBinding.contents.isVisible = false
        viewBinding.importMessage.text = getString(R.string.converting_media_file)
    }

    /**
     * Seeks in steps rather than jumping. A 100 ms ValueAnimator runs from the current position to
     * the target and calls seekTo with each animated value, so going from 1000 to 4000 passes
     * through intermediate positions. By default the player is paused first.
     */
    private fun animateToPosition(player: ExoPlayer, position: Long, pause: Boolean = true) {
        if (pause) {
            player.pause()
        }
        ValueAnimator.ofFloat(player.currentPosition.toFloat(), position.toFloat()).apply {
            duration = 100
            addUpdateListener {
                val animatedValue = it.animatedValue as Float
                player.seekTo(animatedValue.toLong())
            }
            start()
        }
    }

    /**
     * Opens the bird pack screen filtered to the taxon's species code and common name.
     */
    internal fun onAddBirdPackClick(soundIdTaxon: SoundIdTaxon) {
        Timber.v("onAddBirdPackClick(): $soundIdTaxon")
        startActivity(
            IntentFactory.getPacksBySpeciesIntent(
                speciesCode = soundIdTaxon.bird.speciesCode,
                commonName = soundIdTaxon.bird.commonName,
                context = requireContext()
            )
        )
    }

    /**
     * The manual-location button opens the location picker, and the help link explains why a
     * location is needed.
     */
    private fun configLocationRequiredViews() {
        viewBinding.includeLocationRequired.apply {
            manualLocation.setOnClickListener {
                onChangeLocationRequest()
            }
            whyLocationImportant.setOnClickListener {
                val direction =
                    IdentifyNavGraphDirections.openWhyLocationImportantHelp()
                navigate(direction)
            }
        }
    }

    /**
     * The help link explains why a recording may yield no suggestions.
     */
    private fun configNoSuggestionsViews() {
        viewBinding.whyNotIdentifying.setOnClickListener {
            val direction = IdentifyNavGraphDirections.openWhyNotIdentifyingHelp()
            navigate(direction)
        }
    }

    /**
     * From Android Q on, the import starts at once. Below that, it starts only after
     * WRITE_EXTERNAL_STORAGE is granted. A denial empties the Maybe, so nothing happens and
     * nothing is shown. The subscription goes into disposables, so leaving the view cancels a
     * pending request.
     */
    private fun importAudio(uri: Uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            playbackViewModel.import(uri)
            isImporting = true
            return
        }
        val storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        RealRxPermission.getInstance(requireContext())
            .request(storagePermission)
            .doOnSubscribe { disposables.add(it) }
            .filter { it.state() == Permission.State.GRANTED }
            .doOnSuccess {
                playbackViewModel.import(uri)
                isImporting = true
            }
            .subscribeBy(onError = { Timber.e(it) })
    }

    /**
     * A ready item sets the spectrogram image if one was produced, rebuilds the file results,
     * reveals the contents and leaves loading, in file mode.
     */
    private fun onItemReady(it: PlaybackViewModel.State.Ready) {
        isImporting = false
        it.spectrogram?.let { file -> onSpectrogramAvailable(file) }
        displaySoundIdResults(it.idResults)
        viewBinding.contents.isVisible = true
        viewBinding.spectrogramCenterLine.fadeTo(visible = true)
        uiState = uiState?.copy(screenMode = PlaybackScreenMode.FILE, isLoading = false)
    }

    /**
     * The selection help bubble appears only while the view model's flag is false. The flag is set
     * before the bubble is shown, so the bubble appears once per view model, and tapping it fades
     * it out.
     */
    private fun onSpectrogramAvailable(file: File) {
        Timber.v("onSpectrogramAvailable(): $file")
        staticSpectrogramView?.apply {
            setImage(file)
            isVisible = true
        }

        if (!playbackViewModel.spectrogramSelectionHelpAlreadyDisplayed) {
            playbackViewModel.spectrogramSelectionHelpAlreadyDisplayed = true
            viewBinding.bubbleSpectrogramHelp.apply {
                fadeTo(visible = true)
                setOnClickListener { fadeTo(visible = false) }
            }
        }
    }

    /**
     * The navigation icon calls the same back handler as the system back button. The menu is
     * inflated before the classify visibility observer and the delete colouring run, since both
     * look items up in it.
     */
    private fun configToolbar() {
        viewBinding.toolbar.apply {
            setNavigationIcon(R.drawable.ic_baseline_arrow_back)
            setNavigationOnClickListener {
                backButtonCallback.handleOnBackPressed()
            }
            inflateMenu(R.menu.sound_id_file_menu)
            val menu = menu
            MenuCompat.setGroupDividerEnabled(menu, true)
            observeUpdateSuggestionsMenuOptionState()
            setOnMenuItemClickListener(menuOptionListener)
            setDeleteMenuColor()
        }
    }

    /**
     * Colours the whole delete title with the theme's colorError attribute. A null title becomes
     * an empty string, giving a zero-length span.
     */
    private fun setDeleteMenuColor() {
        viewBinding.toolbar.menu.findItem(R.id.delete)?.let { item ->
            val originalTitle: CharSequence = item.title ?: ""
            item.title = SpannableString(originalTitle).apply {
                val color = requireContext().getColorFromAttr(com.daasuu.bl.R.attr.colorError)
                setSpan(
                    ForegroundColorSpan(color),
                    0,
                    originalTitle.length,
                    0
                )
            }
        }
    }

    /**
     * Visibility of the classify item follows updateClassificationAvailable for the life of this
     * view.
     */
    private fun observeUpdateSuggestionsMenuOptionState() {
        playbackViewModel.updateClassificationAvailable.observe(viewLifecycleOwner) { enabled ->
            Timber.v("observeUpdateSuggestionsMenuOptionState(): $enabled")
            viewBinding.toolbar.menu.findItem(R.id.classify)?.let { it.isVisible = enabled }
        }
    }

    private fun configRecyclerViews() {
        addDivider(viewBinding.fileResults)
        addDivider(viewBinding.selectionResults)
    }

    /**
     * Both lists get a divider that leaves the last item undecorated and is inset at its start by
     * the iv_bird_width dimension.
     */
    private fun addDivider(recyclerView: RecyclerView) {
        requireContext().apply {
            SkipFirstItemDivider(this, DividerItemDecoration.VERTICAL).apply {
                isLastItemDecorated = false
                dividerInsetStart = recyclerView.context.resources
                    .getDimensionPixelSize(R.dimen.iv_bird_width)
                recyclerView.addItemDecoration(this)
            }
        }
    }

    /**
     * Start-new-recording navigates and then reports the current file species codes.
     * Clear-selection clears the overlay and then runs the same path as an unselect event.
     */
    private fun configButtons() {
        viewBinding.apply {
            btnStartNewRecord.setOnClickListener {
                onStartNewRecording()
                trackStartNewRecordingAnalytics()
            }
            btnExploreNearbyBirds.setOnClickListener {
                requireActivity().startActivity(playbackViewModel.getIntentExploreNearbyBirds())
                AppTracking.onTapSoundIdExploreNearbyBirds()
            }
            btnReportNoMatches.setOnClickListener { onReportNoMatchesRequest() }
            clearSelection.setOnClickListener {
                viewBinding.spectrogramSelection.clearSelection()
                onSpectogramUnselected()
            }
        }
    }

    /**
     * After an import, the new-recording route that clears the back stack is used. Otherwise the
     * plain route keeps this screen behind it.
     */
    private fun onStartNewRecording() {
        val navController = findNavController()
        if (args.isImport) {
            val direction = PlaybackFragmentDirections.startNewRecordingClearBackstack()
            navController.navigate(direction)
        } else {
            val direction = PlaybackFragmentDirections.startNewRecording()
            navController.navigate(direction)
        }
    }

    /**
     * An empty list is reported when no file results have been rendered yet.
     */
    private fun trackStartNewRecordingAnalytics() {
        val results = soundIdFileResultsAdapter?.taxa?.map {
            it.resultBundle.taxon.bird.speciesCode
        } ?: emptyList()
        AppTracking.onTapSoundIdStartNewRecording(results)
    }

    /**
     * Reports once per view: the button is disabled and both texts switch to the thank-you state
     * right after the call.
     */
    private fun onReportNoMatchesRequest() {
        playbackViewModel.reportNoMatches()
        viewBinding.btnReportNoMatches.isEnabled = false
        viewBinding.btnReportNoMatches.text = getText(R.string.thank_you)
        viewBinding.footerText.text = getText(R.string.we_have_recorded_your_response)
    }

    /**
     * The picked date is passed straight to the view model.
     */
    private fun onChangeDateRequest() {
        Timber.v("onChangeDateRequest()")
        DatePickerUtil.createDatePicker { date -> onSetNewDate(date) }
            .show(childFragmentManager, "datePicker")
    }

    private fun onSetNewDate(date: Date) {
        Timber.v("onSetNewDate(): $date")
        playbackViewModel.setDateRecorded(date)
    }

    /**
     * A non-null location first clears any spectrogram selection, so selection results for the old
     * location do not remain, then stores the location.
     */
    private fun onSetNewLocation(location: MerlinLocation?) {
        Timber.v("onSetNewLocation(): $location")
        location?.let {
            onSpectogramUnselected()
            playbackViewModel.setLocation(it)
        }
    }

    /**
     * Asks the view model to classify the recording again. The new results come back through the
     * state observer.
     */
    private fun onUpdateSuggestionsRequest() {
        Timber.v("onUpdateSuggestionsRequest()")
        playbackViewModel.reClassify()
    }

    /**
     * The picker opens with a prompt string as its input.
     */
    private fun onChangeLocationRequest() {
        Timber.v("onChangeLocationRequest()")
        pickLocation.launch(getString(R.string.where_listening))
    }

    /**
     * Same permission gate as importAudio: Q and later opens the dialog directly, and older
     * versions need WRITE_EXTERNAL_STORAGE first.
     */
    private fun onRenameRequest() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            openRenameDialog()
            return
        }
        val storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        RealRxPermission.getInstance(requireContext())
            .request(storagePermission)
            .doOnSubscribe { disposables.add(it) }
            .filter { it.state() == Permission.State.GRANTED }
            .doOnSuccess { openRenameDialog() }
            .subscribeBy(onError = { Timber.e(it) })
    }

    /**
     * Confirmation dialog whose message includes the current title, or an empty string if none is
     * set.
     */
    private fun onDeleteRequest() {
        val title = uiState?.title.orEmpty()
        MaterialDialog.Builder(requireContext())
            .title(R.string.delete)
            .content(R.string.sound_id_confirm_delete, title)
            .positiveText(R.string.delete)
            .onPositive { _, _ -> onDeleteConfirmed() }
            .negativeText(R.string.cancel)
            .onNegative { dialog, _ -> dialog.cancel() }
            .show()
    }

    /**
     * Same permission gate as rename. A denial silently drops the delete.
     */
    private fun onDeleteConfirmed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            delete()
            return
        }
        val storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        RealRxPermission.getInstance(requireContext())
            .request(storagePermission)
            .doOnSubscribe { disposables.add(it) }
            .filter { it.state() == Permission.State.GRANTED }
            .doOnSuccess { delete() }
            .subscribeBy(onError = { Timber.e(it) })
    }

    /**
     * Completion is observed on the main thread because onDeleteSuccess navigates. Errors are only
     * logged, and the screen stays open.
     */
    private fun delete() {
        playbackViewModel.delete()
            .doOnSubscribe { disposables.add(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { Timber.e(it) },
                onComplete = { onDeleteSuccess() }
            )
    }

    /**
     * After tracking the deletion, it leaves the screen the same way as the back button.
     */
    internal fun onDeleteSuccess() {
        AppTracking.onSoundIdFileDeleted()
        onCloseRequest()
    }

    /**
     * The field is prefilled with the current title. A blank or whitespace-only entry is discarded
     * without a rename, and the keyboard is hidden on both buttons.
     */
    private fun openRenameDialog() {
        val newTitleEditText = EditText(requireContext())
        newTitleEditText.setText(uiState?.title)
        newTitleEditText.inputType = TYPE_CLASS_TEXT
        val dialogView: View = newTitleEditText
        newTitleEditText.resources.getDimensionPixelSize(R.dimen.text_margin).run {
            dialogView.setPadding(this, this, this, this)
        }
        MaterialDialog.Builder(requireContext())
            .title(R.string.sound_id_file_action_rename)
            .customView(dialogView, false)
            .positiveText(R.string.save)
            .onPositive { _, _ ->
                val newTitle = newTitleEditText.text.toString()
                if (newTitle.isNotBlank()) {
                    playbackViewModel.rename(newTitle)
                }
                hideSoftKeyboard()
            }
            .negativeText(R.string.cancel)
            .onNegative { dialog, _ ->
                dialog.cancel()
                hideSoftKeyboard()
            }
            .show()
    }

    /**
     * Moves playback by the scroll delta without going below zero. For example, position 1500 with
     * delta −2000 seeks to 0.
     */
    private fun onSpectogramScroll(deltaMillis: Long) {
        mainPlayer?.apply {
            seekTo((contentPosition + deltaMillis).coerceAtLeast(0))
        }
    }

    /**
     * While the user drags, playback pauses and the tentative range is shown in file mode with no
     * spinner.
     */
    private fun onSpectrogramSelecting(selection: SpectrogramSelection) {
        Timber.v("onSpectrogramSelecting()")
        mainPlayer?.pause()
        uiState = uiState?.copy(
            specSelection = selection,
            screenMode = PlaybackScreenMode.FILE,
            isLoading = false
        )
    }

    /**
     * Old selection results are dropped before classification is requested. Setting the selection
     * last arms the end-of-range pause for the new bounds.
     */
    private fun onSpectrogramSelected(selection: SpectrogramSelection) {
        Timber.v("onSpectrogramSelected()")
        clearSelectionIdResults()
        playbackViewModel.classifySelection(selection)
        setCurrentSpectrogramSelection(selection)
    }

    /**
     * Cancels the pause message and returns to file mode, with the count taken from the file
     * results again.
     */
    private fun onSpectogramUnselected() {
        Timber.v("onSpectogramUnselected()")
        setCurrentSpectrogramSelection(null)
        clearSelectionIdResults()
        uiState = uiState?.copy(
            specSelection = null,
            screenMode = PlaybackScreenMode.FILE,
            resultsCount = soundIdFileResultsAdapter?.itemCount ?: 0,
            isLoading = false
        )
    }

    private fun clearSelectionIdResults() {
        selectionIdResultsAdapter = null
    }

    /**
     * Attached from the player listener on STATE_READY while results have not yet been rendered.
     */
    private fun observeSpeciesSpectrogramPosition() {
        playbackViewModel.speciesPosition.observe(viewLifecycleOwner, speciesPositionObserver)
    }

    /**
     * Installed taxa get an extra SoundCallsItem appended to their list, and uninstalled ones pass
     * through unchanged. The adapter is wrapped in a new ConcatAdapter, so any coverage header
     * from an earlier render is gone until the coverage observer runs again.
     */
    private fun displaySoundIdResults(list: List<SoundIdResultBundle>) {
        Timber.v("displaySoundIdResults()")
        renderedResults = true
        val soundIdTaxonItems =
            list
                .map(::toSoundIdTaxonItem)
                .map {
                    if (it.resultBundle.taxon.isInstalled) {
                        it.copy(list = it.list + SoundCallsItem())
                    } else {
                        it
                    }
                }
        soundIdFileResultsAdapter = SoundIdTaxonAdapter(
            fragmentManager = childFragmentManager,
            taxa = soundIdTaxonItems,
            onItemClicked = soundIdTaxonClickHandler,
            onInstalledBirdExpandClick = soundIdTaxonDetailsHandler,
            onAddBirdPackClick = { soundIdTaxon -> onAddBirdPackClick(soundIdTaxon) },
            onNuggetClick = { nugget -> onNuggetClick(nugget) },
        )
        // soundIdFileResultsAdapter was assigned on the previous statement, so the non-null
        // assertion holds here.
        concatAdapter = ConcatAdapter(soundIdFileResultsAdapter!!)
        viewBinding.fileResults.adapter = concatAdapter
        uiState = uiState?.copy(
            specSelection = null,
            screenMode = PlaybackScreenMode.FILE,
            resultsCount = soundIdFileResultsAdapter?.itemCount ?: 0,
            isLoading = false
        )
        // Called on every render, including after a reclassification, so a bubble left from a
        // previous list is dismissed first.
        handleMultipleResultsHelpBubble(soundIdTaxonItems)

        if (args.isImport) {
            AppTracking.onMySoundRecordingsImport(
                mainPlayer?.duration ?: 0,
                list.size
            )
        }
        // Removing before observing leaves a single registration when results are rendered again.
        // The coverage observer runs once concatAdapter exists.
        playbackViewModel.coverage.apply {
            removeObserver(coverageObserver)
            observe(viewLifecycleOwner, coverageObserver)
        }
    }

    /**
     * Shows the bubble near bestMatches with fixed pixel offsets, measured relative to
     * fileResults' y position. Clicking the bubble dismisses it, and the view model flag stops it
     * from appearing again.
     */
    private fun handleMultipleResultsHelpBubble(soundIdTaxonItems: List<SoundIdTaxonItem>) {
        multipleResultsBubblePopup?.dismiss()
        if (mustDisplayMultipleResultsHelpBubble(soundIdTaxonItems)) {
            val layout = (LayoutInflater.from(requireContext())
                .inflate(R.layout.onboarding_first_results_bubble, null) as BubbleLayout)
                .apply { setOnClickListener { multipleResultsBubblePopup?.dismiss() } }
            multipleResultsBubblePopup = BubblePopupHelper
                .create(requireContext(), layout)
            multipleResultsBubblePopup?.showAtLocation(
                viewBinding.bestMatches,
                Gravity.END,
                100,
                viewBinding.fileResults.y.toInt() + 130
            )
            playbackViewModel.multipleResultsHelpAlreadyDisplayed = true
        }
    }

    /**
     * All three must hold: not shown before, first result installed, and more than one result.
     * Three results led by an installed species qualify; a single result does not.
     */
    private fun mustDisplayMultipleResultsHelpBubble(soundIdTaxonItems: List<SoundIdTaxonItem>) =
        !playbackViewModel.multipleResultsHelpAlreadyDisplayed &&
                soundIdTaxonItems.firstOrNull()?.resultBundle?.taxon?.isInstalled == true &&
                soundIdTaxonItems.size > 1

    private fun initializePlayers() {
        initializeMainPlayer()
    }

    /**
     * The player is attached to the player view and given the state listener before it is stored
     * in mainPlayer. If the library item is not known yet, no media is set at this point.
     */
    private fun initializeMainPlayer() {
        Timber.v("initializeMainPlayer()")
        ExoPlayer.Builder(requireContext()).build().apply {
            viewBinding.player.player = this
            addListener(exoPlayerStateListener)
            soundLibraryItem?.let { setItemToPlay(this, it) }
            mainPlayer = this
        }
    }

    /**
     * Loads the item's uri and restores the saved play flag, window and position before prepare().
     * The STATE_READY transition that follows drives the listener above.
     */
    internal fun setItemToPlay(player: ExoPlayer, it: SoundLibraryItem) {
        Timber.v("setItemToPlay(): ${it.uri}")
        val recordingTrack = MediaItem.fromUri(it.uri)
        player.apply {
            setMediaItem(recordingTrack)
            playWhenReady = _playWhenReady
            seekTo(currentWindow, playbackPosition)
            prepare()
        }
    }

    /**
     * Attaches backButtonCallback to the activity's dispatcher with this fragment as owner, so it
     * is removed when the fragment is destroyed.
     */
    private fun configBackNavigation() {
        setHasOptionsMenu(true)
        requireActivity().onBackPressedDispatcher.addCallback(
            this@PlaybackFragment, backButtonCallback
        )
    }

    /**
     * Each call builds a fresh spectrogram view, removes any earlier child of the container and
     * links the new view to the selection overlay. It stays hidden until onSpectrogramAvailable
     * sets the image.
     */
    private fun resetStaticSpectrogram() {
        Timber.v("resetStaticSpectrogram()")
        staticSpectrogramView = StaticSpectrogramView(requireContext()).apply {
            id = R.id.pb_spectrogram
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            isVisible = false
            setSelectionOverlayView(viewBinding.spectrogramSelection)
        }
        viewBinding.spectrogramContainer.apply {
            removeAllViews()
            addView(staticSpectrogramView)
        }
    }

    /**
     * On API 24 and later, the player lives from onStart to onStop.
     */
    override fun onStart() {
        Timber.v("onStart()")
        super.onStart()
        if (Util.SDK_INT >= Build.VERSION_CODES.N) {
            initializePlayers()
        }
    }

    /**
     * Below API 24, the player lives from onResume to onPause. On newer versions this also
     * rebuilds it if onStart did not leave one.
     */
    override fun onResume() {
        Timber.v("onResume()")
        super.onResume()
        if (Util.SDK_INT < Build.VERSION_CODES.N || mainPlayer == null) {
            initializePlayers()
        }
    }

    /**
     * On API 24 and later, pausing only stops playback and keeps the player. Below that, the
     * player is released here.
     */
    override fun onPause() {
        Timber.v("onPause()")
        super.onPause()
        if (Util.SDK_INT < Build.VERSION_CODES.N) {
            releasePlayers()
        } else {
            mainPlayer?.pause()
        }
    }

    override fun onStop() {
        Timber.v("onStop()")
        super.onStop()
        if (Util.SDK_INT >= Build.VERSION_CODES.N) {
            releasePlayers()
        }
    }

    private fun releasePlayers() {
        releaseMainPlayer()
    }

    /**
     * Saves play flag, position and window before release so the next setItemToPlay resumes from
     * them, then clears mainPlayer so every later use sees null.
     */
    private fun releaseMainPlayer() {
        mainPlayer?.apply {
            _playWhenReady = playWhenReady
            playbackPosition = currentPosition
            currentWindow = currentWindowIndex
            release()
            mainPlayer = null
        }
    }

    /**
     * Returns whether the navigation controller could move up.
     */
    private fun onCloseRequest(): Boolean = findNavController().navigateUp()

    /**
     * Shares the argument uri as an attached stream, with its type taken from the content
     * resolver. The read-grant flag lets the receiving app open the content uri.
     */
    private fun share() {
        val uri = args.uri
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "audio/*"
            setDataAndType(uri, requireContext().contentResolver.getType(uri))
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val title = getString(R.string.share_recording)
        startActivity(Intent.createChooser(shareIntent, title))
        AppTracking.onSoundIdShareFile()
    }

    /**
     * Cancels pending permission and delete subscriptions and dismisses the bubble before the
     * binding is dropped. It then removes every callback and message on the shared handler, which
     * stops the progress loop.
     */
    override fun onDestroyView() {
        disposables.clear()
        multipleResultsBubblePopup?.dismiss()
        multipleResultsBubblePopup = null
        _viewBinding = null
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    private fun onTimbClick() {
        Timber.v("onTimbClick()")
        startActivity(
            IntentFactory.getSaveSightingIntent(
                context = requireContext(),
                speciesCode = taxonToSave.bird.speciesCode,
                referringScreen = "sound_id"
            )
        )
    }

    /**
     * Shows the nugget in a modal dialog under the NUGGET_MODAL_TAG tag in the child fragment
     * manager.
     */
    internal fun onNuggetClick(nugget: Nugget) {
        NuggetModalFragment.newInstance(nugget).show(childFragmentManager, NUGGET_MODAL_TAG)
    }

    /**
     * Pairs a result bundle with its taxon's sound calls. displaySoundIdResults may later append a
     * SoundCallsItem to that list.
     */
    private fun toSoundIdTaxonItem(bundle: SoundIdResultBundle) =
        SoundIdTaxonItem(bundle, bundle.taxon.soundCalls)

    companion object {

        const val NUGGET_MODAL_TAG = "nugget.modal"

        @JvmStatic
        fun newInstance() = PlaybackFragment()
    }

    /**
     * Called by the details fragment when it asks to be closed.
     */
    override fun onCloseDetails() {
        viewBinding.detailsPanel.collapse()
    }

    /**
     * Starts a 300 ms slide-up transition on contentContainer that targets only this panel, then
     * makes it visible so the change animates.
     */
    private fun FragmentContainerView.expand() {
        Slide(Gravity.BOTTOM).apply {
            duration = 300
            addTarget(this@expand)
            TransitionManager.beginDelayedTransition(viewBinding.contentContainer, this)
        }
        isVisible = true
    }

    /**
     * Mirror of expand with a 150 ms slide down before hiding the panel.
     */
    private fun FragmentContainerView.collapse() {
        Slide(Gravity.BOTTOM).apply {
            duration = 150
            addTarget(this@collapse)
            TransitionManager.beginDelayedTransition(
                viewBinding.contentContainer, this
            )
        }
        isVisible = false
    }
}
