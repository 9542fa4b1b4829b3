/*
 * Records every received throwable at error level through the supplied Timber forest.
 */
package com.labs.merlinbirdid.soundid.playback

import timber.log.Timber

internal class SpectrogramErrorLogger(private val logger: Timber.Forest) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) = logger.e(e)
}
