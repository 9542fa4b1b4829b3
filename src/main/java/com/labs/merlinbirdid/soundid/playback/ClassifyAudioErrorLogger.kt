/*
 * Sends every error it receives to the given Timber forest at error level.
 */
package com.labs.merlinbirdid.soundid.playback

import timber.log.Timber

internal class ClassifyAudioErrorLogger(private val logger: Timber.Forest) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) = logger.e(e)
}
