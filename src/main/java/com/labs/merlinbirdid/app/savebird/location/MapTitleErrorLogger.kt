package com.labs.merlinbirdid.app.savebird.location

import timber.log.Timber

/** A consumer that reports an error to timber. */
internal class MapTitleErrorLogger(private val receiver: Timber.Forest) : (Throwable) -> Unit {
    /**
     * Logs at error level with the throwable alone and no message.
     */
    override fun invoke(error: Throwable) {
        receiver.e(error)
    }
}
