package com.labs.merlinbirdid.app.savebird.location

import timber.log.Timber

/** A consumer that reports an error to timber. */
internal class ForestErrorLogger(private val receiver: Timber.Forest) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // Logs at error level with only the throwable and no message.
        receiver.e(error)
    }
}
