/*
 * Logs every throwable passed to it at error level using the given Timber forest.
 */
package com.labs.merlinbirdid.soundid.playback

import timber.log.Timber

internal class ImportErrorLogger(private val logger: Timber.Forest) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) = logger.e(e)
}
