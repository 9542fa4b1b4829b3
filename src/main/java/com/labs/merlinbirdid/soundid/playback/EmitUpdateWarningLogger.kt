package com.labs.merlinbirdid.soundid.playback

import timber.log.Timber

internal class EmitUpdateWarningLogger(private val receiver: Timber.Forest) : (Throwable) -> Unit {
    /**
     * Logs at warning level, unlike the error-level loggers beside it.
     */
    override fun invoke(p: Throwable) = receiver.w(p)
}
