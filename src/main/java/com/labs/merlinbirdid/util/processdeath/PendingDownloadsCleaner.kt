/*
 * Contract for clearing leftover download state, called by CleanUpWorker.
 */
package com.labs.merlinbirdid.util.processdeath

interface PendingDownloadsCleaner {
    fun cleanUpPendingDownloads()
}
