/*
 * Converts between adapter positions and SoundLibraryItem keys for the selection library. The
 * adapter is read fresh on each call, so a swapped adapter is picked up.
 */
package com.labs.merlinbirdid.soundid.soundlibrary.selection

import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.widget.RecyclerView
import com.labs.merlinbirdid.soundid.data.SoundLibraryItem
import com.labs.merlinbirdid.soundid.soundlibrary.SoundLibraryAdapter

/**
 * SCOPE_MAPPED lets the selection library ask for the key at any position, not only at attached
 * views.
 */
class SoundLibraryItemKeyProvider(private val recyclerView: RecyclerView) :
	ItemKeyProvider<SoundLibraryItem>(ItemKeyProvider.SCOPE_MAPPED) {

	private val adapter: SoundLibraryAdapter?
		get() = recyclerView.adapter as? SoundLibraryAdapter

	override fun getKey(position: Int): SoundLibraryItem? {
		return adapter?.getItemAt(position)
	}

	override fun getPosition(key: SoundLibraryItem): Int {
		// Returns NO_POSITION when no SoundLibraryAdapter is attached.
		return adapter?.getPosition(key) ?: RecyclerView.NO_POSITION
	}

}
