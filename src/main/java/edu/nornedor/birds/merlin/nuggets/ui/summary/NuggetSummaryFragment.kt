/*
 * Shows one nugget's summary media in a fragment: a muted, looping video in an inline player, or
 * an image loaded with Glide, chosen by the media format. The nugget is stored in the argument
 * bundle by newInstance and read back from it on each access. onStart sets up the player and
 * image, and onStop releases both, so media resources exist only while the fragment is started.
 * Video playback reads through the injected cache data source factory.
 */
package edu.nornedor.birds.merlin.nuggets.ui.summary

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import com.bumptech.glide.Glide
import edu.nornedor.birds.merlin.nuggets.data.Nugget
import edu.nornedor.birds.merlin.nuggets.data.NuggetMediaFormat
import edu.nornedor.birds.merlin.nuggets.databinding.FragmentNuggetSummaryBinding
import edu.nornedor.birds.merlin.nuggets.ui.videoplayer.cache.Media3CacheDataSourceFactoryProvider
import kotlin.jvm.JvmStatic
import org.koin.android.ext.android.inject

class NuggetSummaryFragment : Fragment() {

    companion object {
        private const val NUGGET = "nugget"

        @JvmStatic
        fun newInstance(nugget: Nugget): NuggetSummaryFragment {
            // Use this factory rather than the constructor so the nugget goes into the arguments,
            // which survive fragment recreation; the nugget getter fails without it.
            return NuggetSummaryFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(NUGGET, nugget)
                }
            }
        }
    }

    /**
     * Set in onCreateView; reading binding while this is null throws.
     */
    private var _binding: FragmentNuggetSummaryBinding? = null
    private val binding: FragmentNuggetSummaryBinding
        get() = _binding!!

    /**
     * Reads the bundle again on every access rather than caching. API 33 and later use the typed
     * getParcelable, while older versions cast the untyped result, which gives null if the stored
     * value is not a Nugget.
     */
    private val nugget: Nugget
        get() {
            val arguments = requireArguments()
            val parcelable = if (Build.VERSION.SDK_INT >= 33) {
                arguments.getParcelable(NUGGET, Nugget::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments.getParcelable<Parcelable>(NUGGET) as? Nugget
            }
            // Throws if the argument is missing or has the wrong type.
            return parcelable!!
        }

    private val media3CacheDataSourceFactoryProvider by inject<Media3CacheDataSourceFactoryProvider>()
    /**
     * Built on first use because requireContext needs an attached fragment, then reused for every
     * player created in onStart.
     */
    private val mediaSourceFactory: MediaSource.Factory by lazy {
        DefaultMediaSourceFactory(requireContext())
            .setDataSourceFactory(media3CacheDataSourceFactoryProvider.cacheDataSourceFactory)
    }
    /**
     * Non-null only from initializePlayer for a video until releasePlayer.
     */
    private var player: Player? = null

    /** Called when the user taps the summary's video. */
    var onVideoClickListener: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNuggetSummaryBinding.inflate(inflater, container, false)
        // The listener is read at tap time, so it can be set or replaced after the view exists.
        binding.inlineNuggetPlayer.setOnClickListener { onVideoClickListener?.invoke() }
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        initializePlayer()
        initializeImage()
    }

    override fun onStop() {
        // Releasing before super.onStop keeps the binding's views available while they are
        // cleared.
        releasePlayer()
        releaseImage()

        super.onStop()
    }

    private fun initializeImage() {
        // Only the Image format shows the image view; for other formats it stays hidden, as
        // releaseImage left it.
        if (nugget.summaryView.summaryMedia.mediaFormat == NuggetMediaFormat.Image) {
            binding.inlineNuggetImage.isVisible = true
            Glide.with(this).load(nugget.summaryView.summaryMedia.uri).into(binding.inlineNuggetImage)
        }
    }

    private fun releaseImage() {
        binding.inlineNuggetImage.isVisible = false
        Glide.with(this).clear(binding.inlineNuggetImage)
    }

    private fun initializePlayer() {
        if (nugget.summaryView.summaryMedia.mediaFormat == NuggetMediaFormat.Video) {
            binding.inlineNuggetPlayer.isVisible = true
            // A new player is built on each start because onStop released the previous one.
            player = ExoPlayer.Builder(requireContext())
                .setMediaSourceFactory(mediaSourceFactory)
                .build()
                .also { exoPlayer ->
                    binding.inlineNuggetPlayer.player = exoPlayer
                    val mediaItem = MediaItem.fromUri(nugget.summaryView.summaryMedia.uri)
                    exoPlayer.setMediaItem(mediaItem)
                    // Muted, looping autoplay preview
                    exoPlayer.playWhenReady = true
                    exoPlayer.repeatMode = Player.REPEAT_MODE_ALL
                    exoPlayer.volume = 0f
                    // With playWhenReady set, playback begins on its own once prepare has buffered
                    // enough media.
                    exoPlayer.prepare()
                }
        }
    }

    private fun releasePlayer() {
        // The view is detached before release so it never holds a released player.
        binding.inlineNuggetPlayer.isVisible = false
        binding.inlineNuggetPlayer.player = null

        // Does nothing for image nuggets, where no player was created; clearing the field lets the
        // next onStart build a new one.
        player?.let(Player::release)
        player = null
    }

}
