/*
 * Logs received throwables at warning level, unlike the error-level loggers in this package.
 */
package com.labs.merlinbirdid.soundid.playback

import timber.log.Timber

internal class EmitUpdateWarningLogger(private val logger: Timber.Forest) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) = logger.w(e)
}
