/*
 * Builds and binds an expanded sound row whose whole view is a SoundItemPlayerView. create makes
 * that view in code and sets its minimal-metadata flag. bind gives the view its item and a click
 * handler that passes the row's current adapter position to the tap callback.
 */
package edu.nornedor.birds.merlin.accounts.ui.sounds

import android.view.ViewGroup
import com.labs.merlinbirdid.model.SoundCallsItem

class ExpandedItemViewHolder(
    val playerView: SoundItemPlayerView,
    private val onSoundTap: (Int) -> Unit,
) : SoundItemViewHolder(playerView) {

    override fun bind(item: SoundCallsItem) {
        playerView.apply {
            soundItem = item
            // Replacing the handler on every bind keeps a reused view from reporting clicks for an
            // earlier item.
            onSoundClick = {
                onSoundTap(bindingAdapterPosition)
            }
        }
    }

    companion object {
        fun create(
            parent: ViewGroup,
            onPlayPauseTap: (Int) -> Unit,
            isMinimalMetadata: Boolean = false,
        ): ExpandedItemViewHolder {
            val context = parent.context
            val playerView = SoundItemPlayerView(context)
            playerView.isMinimalMetadata = isMinimalMetadata
            return ExpandedItemViewHolder(
                playerView = playerView,
                onSoundTap = onPlayPauseTap,
            )
        }
    }
}
