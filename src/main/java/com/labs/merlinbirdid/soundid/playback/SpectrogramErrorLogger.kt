package com.labs.merlinbirdid.soundid.playback

import timber.log.Timber

internal class SpectrogramErrorLogger(private val receiver: Timber.Forest) : (Throwable) -> Unit {
    /**
     * Logs spectrogram failures at error level through the given Timber forest.
     */
    override fun invoke(p: Throwable) = receiver.e(p)
}
