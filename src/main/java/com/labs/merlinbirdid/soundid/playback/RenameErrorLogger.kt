/*
 * Error callback that logs each received throwable at error level through Timber.
 */
package com.labs.merlinbirdid.soundid.playback

import timber.log.Timber

internal class RenameErrorLogger(
	private val logger: Timber.Forest,
) : (Throwable) -> Unit {
	override fun invoke(e: Throwable) {
		this.logger.e(e)
	}
}
