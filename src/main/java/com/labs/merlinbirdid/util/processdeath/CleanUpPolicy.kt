/*
 * Decides from an exit record whether leftover work state must be cleared.
 */
package com.labs.merlinbirdid.util.processdeath

import android.app.ApplicationExitInfo

interface CleanUpPolicy {
    fun requiresCleaning(
        lastExitInfo: ApplicationExitInfo?
    ): Boolean
}
