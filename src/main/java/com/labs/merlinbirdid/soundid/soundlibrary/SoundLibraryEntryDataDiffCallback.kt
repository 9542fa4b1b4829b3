package com.labs.merlinbirdid.soundid.soundlibrary

import androidx.recyclerview.widget.DiffUtil
import com.labs.merlinbirdid.soundid.data.SoundLibraryItem

/**
 * A recording is the same item when it has the same file, and the same content when its data is
 * equal.
 */
class SoundLibraryEntryDataDiffCallback : DiffUtil.ItemCallback<SoundLibraryItem>() {
    override fun areItemsTheSame(oldItem: SoundLibraryItem, newItem: SoundLibraryItem) =
        oldItem.uri == newItem.uri

    override fun areContentsTheSame(oldItem: SoundLibraryItem, newItem: SoundLibraryItem) =
        oldItem == newItem
}
