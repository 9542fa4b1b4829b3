/*
 * Shows a list of sound calls where only the row at currentIndex is bound as an expanded player
 * row and every other row as a collapsed one, and a tap on any row runs onSoundClick. A tap pauses
 * the current player, resumes it, or, after the sound ID check, builds a new ExoPlayer for the
 * tapped item's file. The player listener passes play state and duration back to the expanded
 * holder. While playing, a main-thread runnable reposts itself every 10 ms to push the playback
 * position. As a lifecycle observer, the adapter pauses playback on pause and releases the player
 * on destroy.
 */
package edu.nornedor.birds.merlin.accounts.ui.sounds

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.labs.merlinbirdid.model.SoundCallsItem
import com.labs.merlinbirdid.soundid.LiveSoundIdInteraction
import com.labs.merlinbirdid.util.FileUtil

import java.io.File

import kotlin.properties.Delegates

import timber.log.Timber

/**
 * An adapter to display for a list of sound calls to expand/collapse
 */
internal class SoundsGalleryAdapter(
  private val context: Context,
  private val liveSoundIdInteraction: LiveSoundIdInteraction,
  private val items: List<SoundCallsItem>,
  private val isMinimalMetadata: Boolean = false
) :
  RecyclerView.Adapter<SoundItemViewHolder>(), DefaultLifecycleObserver {

  private companion object {
    private const val ITEM_TYPE_COLLAPSED: Int = 1
    private const val ITEM_TYPE_EXPANDED: Int = 2

    private const val MONITOR_DELAY_MILLIS: Long = 10L
  }

  private var player: Player? = null

  private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

  // this is to do UI updates on play and completion
  private var isPlaying: Boolean by Delegates.observable(false) { _, _, newValue ->
    currentViewHolder?.playerView?.isPlaying = newValue
    // Every change calls the scheduler, but it only posts while isPlaying is true. Once playback
    // stops, the monitor loop ends on its next run.
    scheduleProgressMonitor()
  }

  private val progressMonitor: Runnable = Runnable {
    player?.also { player ->
      val position: Long = player.currentPosition
      currentViewHolder?.playerView?.currentPositionMillis = position
    }
    scheduleProgressMonitor()
  }

  /**
   * isNewSound is true only when a row was already selected and a different one is tapped. On the
   * first tap, currentIndex is -1, so it is not new, but player is null, so playback still starts
   * through the sound ID check.
   */
  private val onSoundClick: (Int) -> Unit = { position ->
    val isNewSound: Boolean = currentIndex > -1 && position != currentIndex
    val previousIndex: Int = currentIndex
    currentIndex = position
    if (isNewSound) {
      // Rebinding the old row makes getItemViewType return collapsed for it, now that currentIndex
      // has moved.
      notifyItemChanged(previousIndex)
    }
    val onPlayNewSound = { onPlayNewSound(position) }

    if (player == null) {
      liveSoundIdInteraction.checkSoundIdRunning(context, onPlayNewSound)
    } else {
      player?.let { player ->
        // expanded and paused -> fall through and restart playing
        if (player.isPlaying && !isNewSound) {
          player.pause()
        } else if (isNewSound) {
          liveSoundIdInteraction.checkSoundIdRunning(context, onPlayNewSound)
        } else {
          // The same row was tapped while its player is paused, so the existing player resumes
          // from its position.
          liveSoundIdInteraction.checkSoundIdRunning(context, { player.play() })
        }
      }
    }
  }
  private var currentIndex: Int = -1

  /**
   * Rebinding the tapped row turns it into an expanded holder, which onBindViewHolder stores as
   * currentViewHolder for the listener's updates.
   */
  private fun onPlayNewSound(position: Int) {
    // selected item
    notifyItemChanged(position)
    // current item
    startSound(items[position])
  }

  private var currentViewHolder: ExpandedItemViewHolder? = null

  private val playerListener: Player.Listener = object : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
      this@SoundsGalleryAdapter.isPlaying = isPlaying
    }

    override fun onPlaybackStateChanged(state: Int) {
      when (state) {
        Player.STATE_READY -> {
          // Sets the play state from playWhenReady, which startSound sets to true, and gives the
          // expanded row its duration once it is known.
          isPlaying = player?.playWhenReady ?: false
          currentViewHolder?.playerView?.durationMillis = player?.duration
        }
        Player.STATE_ENDED -> {
          // Releasing the player at the end sets it to null, so a later tap on the same row takes
          // the null-player branch and starts the sound again from the beginning.
          destroyPlayer()
          isPlaying = false
        }
        else -> {
        }
      }
    }
  }

  private fun startSound(item: SoundCallsItem) {
    Timber.v("startSound(): $item")

    // Only one player exists at a time, so the previous one is released before the next is built.
    if (player != null) {
      destroyPlayer()
    }
    val exoPlayer: Player = ExoPlayer.Builder(context).build()
    val mediaItem: MediaItem = MediaItem.fromUri(getUri(item))
    exoPlayer.playWhenReady = true
    exoPlayer.setMediaItem(mediaItem)
    exoPlayer.addListener(playerListener)
    exoPlayer.prepare()
    player = exoPlayer
  }

  private fun destroyPlayer() {
    Timber.v("destroyPlayer()")
    // The listener is removed first, so stopping and releasing do not call back into this
    // adapter's state handling.
    player?.let { player ->
      player.removeListener(playerListener)
      player.stop()
      player.release()
    }
    player = null
  }

  fun stopSound() {
    Timber.v("stopSound()")
    destroyPlayer()
  }

  override fun getItemCount(): Int = items.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SoundItemViewHolder =
    when (viewType) {
      ITEM_TYPE_EXPANDED -> ExpandedItemViewHolder.create(parent, onSoundClick, isMinimalMetadata)
      ITEM_TYPE_COLLAPSED -> CollapsedItemViewHolder.create(
        parent,
        onSoundClick,
        isMinimalMetadata
      )
      else -> CollapsedItemViewHolder.create(parent, onSoundClick, isMinimalMetadata)
    }

  /**
   * Whichever expanded holder was bound last becomes the target of play state, duration and
   * position updates.
   */
  override fun onBindViewHolder(holder: SoundItemViewHolder, position: Int) {
    holder.bind(items[position])
    when (holder) {
      is ExpandedItemViewHolder -> currentViewHolder = holder
      else -> {
      }
    }
  }

  override fun getItemViewType(position: Int): Int =
    if (position == currentIndex) ITEM_TYPE_EXPANDED else ITEM_TYPE_COLLAPSED

  private fun getFile(item: SoundCallsItem): File =
    File(FileUtil.getSoundCallPath().toString(), item.soundCallFileName)

  private fun getUri(item: SoundCallsItem): Uri = Uri.fromFile(getFile(item))

  private fun isUpdateProgress(): Boolean = isPlaying

  private fun scheduleProgressMonitor() {
    if (isUpdateProgress()) {
      handler.postDelayed(progressMonitor, MONITOR_DELAY_MILLIS)
    }
  }

  /**
   * Pausing keeps the player, so tapping the same row resumes where it stopped.
   */
  override fun onPause(owner: LifecycleOwner) {
    Timber.v("onPause()")
    player?.pause()
  }

  override fun onDestroy(owner: LifecycleOwner) {
    Timber.v("onDestroy()")
    destroyPlayer()
  }
}
