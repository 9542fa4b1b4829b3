/*
 * Click callback that forwards the clicked nugget to the playback fragment's onNuggetClick
 * handler.
 */
package com.labs.merlinbirdid.soundid.playback

import edu.nornedor.birds.merlin.nuggets.data.Nugget

private class NuggetClickAction(
	private val fragment: PlaybackFragment,
) : (Nugget) -> Unit {
	override fun invoke(nugget: Nugget) {
		this.fragment.onNuggetClick(nugget)
	}
}
