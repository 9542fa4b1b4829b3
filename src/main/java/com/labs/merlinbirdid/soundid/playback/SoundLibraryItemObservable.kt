/*
 * Property delegate for the current sound library item: after each assignment it logs the new
 * value and, when both the item and the fragment's main player exist, loads the item into that
 * player.
 */
package com.labs.merlinbirdid.soundid.playback

import com.labs.merlinbirdid.soundid.data.SoundLibraryItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import timber.log.Timber

class SoundLibraryItemObservable(
	initialValue: SoundLibraryItem?,
	private val fragment: PlaybackFragment,
) : ObservableProperty<SoundLibraryItem?>(initialValue) {

	/**
	 * Runs after the value is stored, on every assignment, so setting the same item again reloads
	 * it.
	 */
	override fun afterChange(property: KProperty<*>, oldValue: SoundLibraryItem?, newValue: SoundLibraryItem?) {
		Timber.v("soundLibraryItem => $newValue")
		// A null item or a null mainPlayer skips setItemToPlay, but the value stays stored.
		newValue?.let { item ->
			fragment.mainPlayer?.let {
				fragment.setItemToPlay(it, item)
			}
		}
	}
}
