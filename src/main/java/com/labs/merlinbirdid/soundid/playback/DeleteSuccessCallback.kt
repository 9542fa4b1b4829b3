/*
 * No-argument callback that calls the playback fragment's onDeleteSuccess handler.
 */
package com.labs.merlinbirdid.soundid.playback

private class DeleteSuccessCallback(
	private val fragment: PlaybackFragment,
) : () -> Unit {
	override fun invoke() {
		this.fragment.onDeleteSuccess()
	}
}
