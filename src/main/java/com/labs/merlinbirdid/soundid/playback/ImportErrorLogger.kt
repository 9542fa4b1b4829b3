package com.labs.merlinbirdid.soundid.playback

import timber.log.Timber

internal class ImportErrorLogger(private val receiver: Timber.Forest) : (Throwable) -> Unit {
    /**
     * Logs import failures at error level through the given Timber forest.
     */
    override fun invoke(p: Throwable) = receiver.e(p)
}
