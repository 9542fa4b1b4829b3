/*
 * Contract for clearing leftover pack install state, called by CleanUpWorker.
 */
package com.labs.merlinbirdid.util.processdeath

interface PendingPackInstallsCleaner {
    fun cleanUpPendingPackInstalls()
}
