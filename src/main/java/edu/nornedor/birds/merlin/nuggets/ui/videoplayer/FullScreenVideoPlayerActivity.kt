/*
 * Plays one NuggetMedia video full screen, with a mute toggle and a button that closes the screen.
 * The media, start position and volume arrive as intent extras. Each onStart builds a fresh
 * ExoPlayer and onStop saves its position and volume and releases it, so only one player exists at
 * a time. Those values are also written to the saved-state bundle under the same keys. Unmuting is
 * gated on Sound ID through the LiveSoundIdInteraction methods at the end of the class.
 */
package edu.nornedor.birds.merlin.nuggets.ui.videoplayer

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.soundid.LiveSoundIdInteraction
import com.labs.merlinbirdid.soundid.live.LiveSoundIdViewModel
import edu.nornedor.birds.merlin.accounts.ui.SoundIdStateViewModel
import edu.nornedor.birds.merlin.nuggets.data.NuggetMedia
import edu.nornedor.birds.merlin.nuggets.databinding.ActivityFullScreenVideoPlayerBinding
import edu.nornedor.birds.merlin.nuggets.ui.videoplayer.cache.Media3CacheDataSourceFactoryProvider
import kotlin.math.max
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class FullScreenVideoPlayerActivity : AppCompatActivity(), LiveSoundIdInteraction {
    private lateinit var binding: ActivityFullScreenVideoPlayerBinding
    /**
     * Non-null only between onStart and onStop; all access uses safe calls so callbacks after
     * release do nothing.
     */
    private var player: Player? = null

    private val soundIdStateViewModel: SoundIdStateViewModel by viewModel()
    private val liveSoundIdViewModel: LiveSoundIdViewModel by viewModel()

    private val media3CacheDataSourceFactoryProvider: Media3CacheDataSourceFactoryProvider by inject()

    /**
     * Built lazily on the first onStart and reused by every later player, so all of them read
     * through the same cache data source factory.
     */
    private val mediaSourceFactory: MediaSource.Factory by lazy {
        DefaultMediaSourceFactory(this)
            .setDataSourceFactory(media3CacheDataSourceFactoryProvider.cacheDataSourceFactory)
    }

    /**
     * C.TIME_UNSET makes seekTo go to the item's default position, so a fresh launch without a
     * position starts from the beginning.
     */
    private var startPosition = C.TIME_UNSET
    private var playerVolume = 1.0f
    private val startAutoPlay: Boolean
        get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFullScreenVideoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        with(intent) {
            // A saved-state bundle, when present, wins over the intent. If the bundle lacks the
            // volume key, getFloat returns 0f, so playback would start muted.
            startPosition = savedInstanceState?.getLong(EXTRA_START_POSITION, C.TIME_UNSET)
                ?: getLongExtra(EXTRA_START_POSITION, C.TIME_UNSET)
            playerVolume = savedInstanceState?.getFloat(EXTRA_VOLUME) ?: getFloatExtra(EXTRA_VOLUME, 1f)
        }
    }

    override fun onStart() {
        super.onStart()
        // The listener is attached before initialize sets the volume, so that first volume change
        // also reaches onPlayerVolumeChanged.
        val player = ExoPlayer.Builder(this)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
            .also { it.addListener(playerListener) }
        initialize(player)
        this.player = player
        binding.playerView.player = this.player
    }

    override fun onResume() {
        super.onResume()
        player?.playWhenReady = startAutoPlay
        hideSystemUi()
    }

    override fun onPause() {
        player?.pause()
        super.onPause()
    }

    override fun onStop() {
        releasePlayer()
        super.onStop()
    }

    private fun releasePlayer() {
        updatePlayerParams()
        player?.release()
        player = null
    }

    /**
     * Volume is 0 when the media has no audio or Sound ID is recording; otherwise the last known
     * playerVolume, e.g. 0.4, is restored.
     */
    private fun initialize(player: Player) {
        val mediaItem = MediaItem.fromUri(media.uri)
        player.run {
            setMediaItem(mediaItem)
            playWhenReady = startAutoPlay
            volume = if (shouldBeMuted()) 0f else playerVolume
            seekTo(startPosition)
            prepare()
        }
        setupMuteToggle()
        setupFullScreenSupport()
    }

    private fun shouldBeMuted(): Boolean {
        return !media.hasAudio || isSoundIdRunning()
    }

    @Suppress("ClickableViewAccessibility")
    private fun setupMuteToggle() {
        // this.player is still null here, because onStart assigns it only after initialize
        // returns. So muted evaluates false and the button starts activated; later volume events
        // update it.
        onPlayerVolumeChanged()
        muteToggleView?.let {
            when (media.hasAudio) {
                true -> it.setOnClickListener {
                    // A muted player goes through the Sound ID check before unmuting. Any non-zero
                    // volume is muted directly, and unmuting sets 1f rather than the earlier
                    // level, e.g. 0.5 → 0 → 1.
                    when (player?.volume == 0F) {
                        true -> onUnmuteRequested()
                        false -> toggleVolume()
                    }
                }
                false -> {
                    // Without audio no click listener is set, and the icon is only tinted with the
                    // default color.
                    it.imageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            this,
                            edu.nornedor.birds.merlin.nuggets.R.color.base_color_icon_default
                        )
                    )
                }
            }
        }
    }

    // Unmuting first checks whether Sound ID is running.
    private fun onUnmuteRequested() = checkSoundIdRunning(this, ::toggleVolume)

    fun toggleVolume() {
        player?.apply {
            volume = when (volume == 0F) {
                true -> 1f
                false -> 0f
            }
        }
    }

    @Suppress("ClickableViewAccessibility")
    private fun setupFullScreenSupport() {
        // Uses the player's fullscreen button with an exit icon; tapping it finishes this
        // activity.
        fullScreenToggleView?.apply {
            isVisible = true
            setImageDrawable(
                ContextCompat.getDrawable(
                    this@FullScreenVideoPlayerActivity,
                    edu.nornedor.birds.merlin.nuggets.R.drawable.exo_styled_controls_fullscreen_exit
                )
            )
            setOnClickListener { onExitFullScreen() }
        }
    }

    private fun onExitFullScreen() {
        finish()
    }

    private val playerListener = object : Player.Listener {
        override fun onEvents(player: Player, events: Player.Events) {
            if (events.contains(Player.EVENT_VOLUME_CHANGED)) {
                onPlayerVolumeChanged()
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // Keeps the display awake only while media is actually playing.
            binding.root.keepScreenOn = isPlaying
        }
    }

    private fun onPlayerVolumeChanged() {
        val muted = player?.volume == 0F
        with(muteToggleView) {
            // Activated means audible; when the view or player is missing, nothing changes or the
            // button shows as unmuted.
            this?.isActivated = !muted
        }
    }

    @Suppress("DEPRECATION")
    private fun hideSystemUi() {
        // Lets content draw behind the system bars, which are then hidden and return briefly on a
        // swipe.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowInsetsControllerCompat(window, binding.playerView).let { controller ->
            controller.hide(WindowInsetsCompat.Type.systemBars())
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    private fun updatePlayerParams() {
        player?.let {
            // Clamped at 0 so a negative content position is never stored for the next seek.
            startPosition = max(0L, it.contentPosition)
            playerVolume = it.volume
        }
    }

    /**
     * Persists the values last captured by updatePlayerParams, using the same keys as the intent
     * extras so onCreate can read either source.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putLong(EXTRA_START_POSITION, startPosition)
        outState.putFloat(EXTRA_VOLUME, playerVolume)
        super.onSaveInstanceState(outState)
    }

    private val media: NuggetMedia
        get() = intent.run {
            val parcelable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelableExtra(ARG_MEDIA, NuggetMedia::class.java)
            } else {
                @Suppress("DEPRECATION")
                (getParcelableExtra(ARG_MEDIA) as? NuggetMedia)
            }
            requireNotNull(parcelable) { "Media must be provided" }
        }

    private val muteToggleView: ImageButton?
        get() = binding.playerView.findViewById(R.id.merlin_mute_toggle)

    private val fullScreenToggleView: ImageButton?
        get() = binding.playerView.findViewById(R.id.exo_fullscreen)

    override fun isSoundIdRunning(): Boolean = soundIdStateViewModel.isSoundIdRecording

    /**
     * Stops the live recording view model first, then marks recording as stopped for sound
     * playback.
     */
    override fun stopSoundId() {
        Timber.v("stopSoundId()")
        liveSoundIdViewModel.onStopRecording()
        soundIdStateViewModel.stopRecordingForSoundPlayback()
    }

    companion object {
        private const val ARG_MEDIA = "media"

        private const val EXTRA_START_POSITION = "start_position"
        private const val EXTRA_VOLUME = "volume"

        /**
         * Builds the intent this activity reads in onCreate and in the media getter.
         */
        fun getFullScreenIntent(
            media: NuggetMedia,
            startPosition: Long,
            volume: Float,
            context: Context
        ): Intent {
            return Intent(context, FullScreenVideoPlayerActivity::class.java).apply {
                putExtra(ARG_MEDIA, media)
                putExtra(EXTRA_START_POSITION, startPosition)
                putExtra(EXTRA_VOLUME, volume)
            }
        }
    }
}
