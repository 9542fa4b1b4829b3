/*
 * Callback that forwards the chosen taxon to the playback fragment's onAddBirdPackClick handler.
 */
package com.labs.merlinbirdid.soundid.playback

import com.labs.merlinbirdid.soundid.data.SoundIdTaxon

private class SoundIdAddBirdPackAction(
	private val fragment: PlaybackFragment,
) : (SoundIdTaxon) -> Unit {
	override fun invoke(taxon: SoundIdTaxon) {
		this.fragment.onAddBirdPackClick(taxon)
	}
}
