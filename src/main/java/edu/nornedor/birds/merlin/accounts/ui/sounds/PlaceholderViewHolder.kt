/*
 * Provides a view holder for shimmer placeholder rows in a sound list. bind ignores the item
 * because the row shows no data. create inflates the row and sets its height to forty_eight_dp or
 * ninety_dp, depending on isMinimalMetadata.
 */
package edu.nornedor.birds.merlin.accounts.ui.sounds

import android.view.LayoutInflater
import android.view.ViewGroup
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.SoundEntryShimmerPlaceholderBinding
import com.labs.merlinbirdid.model.SoundCallsItem

class PlaceholderViewHolder(val binding: SoundEntryShimmerPlaceholderBinding) : SoundItemViewHolder(binding.root) {

    override fun bind(item: SoundCallsItem) {}

    companion object {

        fun create(parent: ViewGroup, isMinimalMetadata: Boolean = false): PlaceholderViewHolder {
            val binding = SoundEntryShimmerPlaceholderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).apply {
                entry.apply {
                    // The params are changed and then assigned back so that the view picks up the
                    // new height.
                    val layoutParams = this.layoutParams
                    layoutParams.height = resources.getDimensionPixelSize(
                        if (isMinimalMetadata) R.dimen.forty_eight_dp else R.dimen.ninety_dp
                    )
                    this.layoutParams = layoutParams
                }
            }

            return PlaceholderViewHolder(binding)
        }

    }
}
