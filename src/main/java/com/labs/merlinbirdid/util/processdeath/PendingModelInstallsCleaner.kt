/*
 * Contract for resetting model install flags, called by CleanUpWorker.
 */
package com.labs.merlinbirdid.util.processdeath

interface PendingModelInstallsCleaner {
    fun cleanUpPendingModelInstalls()
}
