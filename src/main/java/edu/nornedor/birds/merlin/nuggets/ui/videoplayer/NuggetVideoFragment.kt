/*
 * Plays one video item in a fragment, using a Media3 ExoPlayer that is built in onStart and
 * released in onStop, with the media read back from the arguments that newInstance stores. When
 * the player is released, its position, auto-play flag and muted state are copied into three
 * fields. Those fields go into the saved-state bundle and are restored in onCreate, so the next
 * player resumes from the same point. Muting is tied to Sound ID: playback starts silent while
 * Sound ID is recording, and unmuting goes through checkSoundIdRunning with toggleVolume as its
 * callback. A full-screen button passes the current position and volume to another activity.
 */
package edu.nornedor.birds.merlin.nuggets.ui.videoplayer

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.labs.merlinbirdid.soundid.LiveSoundIdInteraction
import com.labs.merlinbirdid.soundid.live.LiveSoundIdViewModel
import edu.nornedor.birds.merlin.accounts.ui.SoundIdStateViewModel
import edu.nornedor.birds.merlin.nuggets.R
import edu.nornedor.birds.merlin.nuggets.data.NuggetMedia
import edu.nornedor.birds.merlin.nuggets.data.NuggetMediaFormat
import edu.nornedor.birds.merlin.nuggets.databinding.FragmentNuggetVideoBinding
import edu.nornedor.birds.merlin.nuggets.ui.videoplayer.cache.Media3CacheDataSourceFactoryProvider
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber
import kotlin.math.max
import com.labs.merlinbirdid.app.R as AppR

/**
 * Displays and plays video [NuggetMedia]. The media's [NuggetMediaFormat] is assumed to be [NuggetMediaFormat.Video].
 *
 * The associated [NuggetMedia] must be passed via the [newInstance] constructor method.
 */
internal class NuggetVideoFragment : Fragment(), LiveSoundIdInteraction {

    private var _binding: FragmentNuggetVideoBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private val soundIdStateViewModel by sharedViewModel<SoundIdStateViewModel>()
    private val liveSoundIdViewModel by sharedViewModel<LiveSoundIdViewModel>()
    private val media3CacheDataSourceFactoryProvider by inject<Media3CacheDataSourceFactoryProvider>()
    /**
     * Lazy, so requireContext runs only once the fragment is attached; the same factory, which
     * loads through the cache data source, is reused by every player built in onStart.
     */
    private val mediaSourceFactory by lazy {
        DefaultMediaSourceFactory(requireContext())
            .setDataSourceFactory(media3CacheDataSourceFactoryProvider.cacheDataSourceFactory)
    }

    private var player: Player? = null
    /**
     * C.TIME_UNSET means "no saved position", and initialize then skips the seek.
     */
    private var startPosition: Long = C.TIME_UNSET
    private var startMuted: Boolean = false
    private var startAutoPlay: Boolean = false

    /**
     * Read again from the arguments on every access; it throws if the arguments are missing or do
     * not hold a NuggetMedia.
     */
    private val media: NuggetMedia
        get() {
            val arguments = requireArguments()
            // From API 33 the class-typed overload is used; older versions cast the untyped result
            // instead.
            val media = if (Build.VERSION.SDK_INT >= 33) {
                arguments.getParcelable(ARG_MEDIA, NuggetMedia::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments.getParcelable<Parcelable>(ARG_MEDIA) as? NuggetMedia
            }
            return media!!
        }

    /**
     * Volume changes, including those made by toggleVolume, keep the mute button's activated state
     * in step with the player.
     */
    private val playerListener = object : Player.Listener {
        override fun onEvents(player: Player, events: Player.Events) {
            if (events.contains(Player.EVENT_VOLUME_CHANGED)) {
                onPlayerVolumeChanged()
            }
        }
    }

    /**
     * Nullable because the player layout may not contain this button, so callers use safe calls.
     */
    private val muteToggleView
        get() = binding.playerView.findViewById<ImageButton?>(AppR.id.merlin_mute_toggle)

    private val fullScreenToggleView
        get() = binding.playerView.findViewById<ImageButton?>(AppR.id.exo_fullscreen)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation there is no bundle, so auto-play comes from media.autoplay, no
        // position is set and the video starts unmuted.
        startAutoPlay = savedInstanceState?.getBoolean(KEY_START_AUTO_PLAY) ?: media.autoplay
        startPosition = savedInstanceState?.getLong(KEY_START_POSITION) ?: C.TIME_UNSET
        startMuted = savedInstanceState?.getBoolean(KEY_START_MUTED) ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNuggetVideoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // A fresh player is built on each start, paired with the release in onStop.
        player = ExoPlayer.Builder(requireContext())
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
            .also {
                it.addListener(playerListener)
                it.initialize()
            }
        binding.playerView.player = player
    }

    override fun onStop() {
        // Released before the view is detached, so updatePlayerParams can still read the live
        // player's position and volume.
        releasePlayer()
        binding.playerView.player = null
        super.onStop()
    }

    /**
     * All settings are applied before prepare, and REPEAT_MODE_ALL loops the single item.
     */
    private fun Player.initialize() {
        setMediaItem(MediaItem.fromUri(media.uri))
        playWhenReady = startAutoPlay
        repeatMode = Player.REPEAT_MODE_ALL
        // For example, media with hasAudio false always starts at volume 0, whatever state was
        // saved.
        volume = if (shouldBeMuted()) 0f else 1f
        startPosition.takeIf { it != C.TIME_UNSET }?.let {
            seekTo(it)
        }
        prepare()
        setupMuteToggle()
        setupFullScreenSupport()
    }

    private fun shouldBeMuted(): Boolean =
        startMuted || !media.hasAudio || isSoundIdRunning()

    private fun setupMuteToggle() {
        // Sets the button state from the initial volume, since no volume event has fired yet.
        onPlayerVolumeChanged()
        muteToggleView?.let {
            // Media without audio only gets a tinted icon and no click listener, so it can never
            // be unmuted from here.
            if (!media.hasAudio) {
                it.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.base_color_icon_default))
            } else {
                it.setOnClickListener {
                    player?.let {
                        // Unmuting passes toggleVolume to checkSoundIdRunning, while muting
                        // toggles the volume directly.
                        if(it.volume == 0f) {
                            onUnmuteRequested()
                        } else {
                            toggleVolume()
                        }
                    }
                }
            }
        }
    }

    private fun onUnmuteRequested() {
        checkSoundIdRunning(requireContext(), ::toggleVolume, )
    }

    fun toggleVolume() {
        // Flips between 0 and 1, so any non-zero volume becomes 0.
        player?.let { it.volume = if (it.volume == 0f) 1f else 0f }
    }

    private fun onPlayerVolumeChanged() {
        // With no player, null == 0f is false, so the button shows as unmuted.
        val isMuted = player?.volume == 0f
        muteToggleView?.isActivated = !isMuted
    }

    private fun setupFullScreenSupport() {
        fullScreenToggleView?.let {
            it.visibility = View.VISIBLE
            it.setOnClickListener { onFullScreenRequested() }
        }
    }

    private fun onFullScreenRequested() {
        val media = media
        // TIME_UNSET is passed when no player exists, and volume then falls back to 1.
        val startPosition = player?.contentPosition ?: C.TIME_UNSET
        val startVolume = player?.volume ?: 1f
        val intent = FullScreenVideoPlayerActivity.getFullScreenIntent(media, startPosition, startVolume, requireContext())
        startActivity(intent)
    }

    private fun releasePlayer() {
        updatePlayerParams()
        player?.release()
        player = null
    }

    private fun updatePlayerParams() {
        player?.apply {
            startAutoPlay = playWhenReady
            // Clamped at 0, which means that after any release startPosition is a real position
            // and the next initialize seeks to it.
            startPosition = max(0L, contentPosition)
            startMuted = volume == 0f
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.apply {
            // Stores the fields as they were last set by onCreate or updatePlayerParams, not
            // values read from the player.
            putLong(KEY_START_POSITION, startPosition)
            putBoolean(KEY_START_MUTED, startMuted)
            putBoolean(KEY_START_AUTO_PLAY, startAutoPlay)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    /**
     * Read by shouldBeMuted when the player is set up.
     */
    override fun isSoundIdRunning(): Boolean = soundIdStateViewModel.isSoundIdRecording

    /**
     * Stops the live recording first, then notifies the state view model that recording stopped
     * for sound playback.
     */
    override fun stopSoundId() {
        Timber.v("stopSoundId()")
        liveSoundIdViewModel.onStopRecording()
        soundIdStateViewModel.stopRecordingForSoundPlayback()
    }

    companion object {
        private const val ARG_MEDIA = "media"

        private const val KEY_START_POSITION = "startPosition"
        private const val KEY_START_MUTED = "startMuted"
        private const val KEY_START_AUTO_PLAY = "startAutoPlay"

        /**
         * Returns a new instance.
         * @param[media] the media to be displayed and played; [NuggetMedia.mediaFormat] must be [NuggetMediaFormat.Video]
         */
        @JvmStatic
        fun newInstance(media: NuggetMedia): NuggetVideoFragment {
            // Throws IllegalStateException for any non-video format.
            check(media.mediaFormat is NuggetMediaFormat.Video) { "Media format must be Video" }
            return NuggetVideoFragment().apply {
                arguments = Bundle().apply { putParcelable(ARG_MEDIA, media) }
            }
        }
    }
}
