package com.labs.merlinbirdid.soundid.playback

import timber.log.Timber

internal class InternalClassifyErrorLogger(private val receiver: Timber.Forest) : (Throwable) -> Unit {
    /**
     * Logs internal classification failures at error level through the given Timber forest.
     */
    override fun invoke(p: Throwable) = receiver.e(p)
}
