package com.labs.merlinbirdid.soundid.live

import androidx.recyclerview.widget.DiffUtil
import com.labs.merlinbirdid.soundid.data.SoundIdTaxon

/**
 * One row per species in the live results list: rows are the same item when they show the same
 * species, and the same content when their taxa are equal.
 */
class SoundRecognitionDiffCallback : DiffUtil.ItemCallback<SoundIdTaxon>() {
    override fun areItemsTheSame(oldItem: SoundIdTaxon, newItem: SoundIdTaxon) =
        oldItem.bird.speciesCode == newItem.bird.speciesCode

    override fun areContentsTheSame(oldItem: SoundIdTaxon, newItem: SoundIdTaxon) =
        oldItem == newItem
}
