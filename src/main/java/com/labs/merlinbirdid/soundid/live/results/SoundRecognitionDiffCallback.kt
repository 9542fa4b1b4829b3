package com.labs.merlinbirdid.soundid.live.results

import androidx.recyclerview.widget.DiffUtil
import com.labs.merlinbirdid.soundid.data.SoundIdResultBundle

/**
 * One row per species: rows are the same item when they show the same species, and the same
 * content when their data is equal.
 */
class SoundRecognitionDiffCallback : DiffUtil.ItemCallback<SoundIdResultBundle>() {
    override fun areItemsTheSame(oldItem: SoundIdResultBundle, newItem: SoundIdResultBundle) =
        oldItem.taxon.bird.speciesCode == newItem.taxon.bird.speciesCode

    override fun areContentsTheSame(oldItem: SoundIdResultBundle, newItem: SoundIdResultBundle) =
        oldItem == newItem
}
