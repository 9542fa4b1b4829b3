/*
 * Logs any error it receives through the given Timber forest at error level.
 */
package com.labs.merlinbirdid.soundid.playback

import timber.log.Timber

internal class EmitCoverageErrorLogger(private val logger: Timber.Forest) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) = logger.e(e)
}
