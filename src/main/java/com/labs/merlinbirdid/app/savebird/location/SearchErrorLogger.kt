/*
 * Logs failed location searches at warning level with the throwable attached.
 */
package com.labs.merlinbirdid.app.savebird.location

import timber.log.Timber

/** Reports a search error. */
internal object SearchErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.w(error, "Error searching locations")
    }
}
