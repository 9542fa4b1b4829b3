/*
 * Builds and binds a collapsed sound row for a RecyclerView. create inflates the row layout and
 * sets its minimal-metadata flag. bind puts the item into the layout and sends row taps to the tap
 * callback.
 */
package edu.nornedor.birds.merlin.accounts.ui.sounds

import android.view.LayoutInflater
import android.view.ViewGroup
import com.labs.merlinbirdid.app.databinding.SoundEntryCollapsedBinding
import com.labs.merlinbirdid.model.SoundCallsItem

class CollapsedItemViewHolder(
    val binding: SoundEntryCollapsedBinding,
    private val onSoundTap: (Int) -> Unit,
) : SoundItemViewHolder(binding.root) {

    override fun bind(item: SoundCallsItem) {
        binding.apply {
            this.item = item
            soundItem.setOnClickListener {
                // bindingAdapterPosition is read when the tap happens, not when bind runs, so the
                // callback gets the row's current position even after rows shift.
                onSoundTap(bindingAdapterPosition)
            }
        }
    }

    companion object {
        fun create(
            parent: ViewGroup,
            onPlayPauseTap: (Int) -> Unit,
            isMinimalMetadata: Boolean = false,
        ): CollapsedItemViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = SoundEntryCollapsedBinding.inflate(layoutInflater, parent, false)
            binding.setIsMinimalMetadata(isMinimalMetadata)
            return CollapsedItemViewHolder(
                binding = binding,
                onSoundTap = onPlayPauseTap,
            )
        }
    }
}
