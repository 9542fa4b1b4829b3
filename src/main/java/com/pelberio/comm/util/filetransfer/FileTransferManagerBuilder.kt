/*
 * Builds a FileTransferManager from settings given through chained setters. Each setter stores its
 * value and returns the same builder. build() checks the settings, wraps the three log sinks in
 * one SOLogger and creates an SCPFileTransferManager. The temporary download directory must be set
 * before build(). The simultaneous-download limit defaults to 5.
 */
package com.pelberio.comm.util.filetransfer

import com.pelberio.logging.SOLogger
import java.io.File

class FileTransferManagerBuilder {
    /**
     * Each sink takes two strings. Passing null to a setter clears that sink, and SOLogger then
     * gets null for it.
     */
    private var debugSink: ((String, String) -> Unit)? = null
    private var warningSink: ((String, String) -> Unit)? = null
    private var errorSink: ((String, String) -> Unit)? = null
    private var temporaryDownloadDirectory: File? = null
    private var maxSimultaneousDownloads: Int = 5

    fun debugLogs(sink: ((String, String) -> Unit)?): FileTransferManagerBuilder {
        debugSink = sink
        return this
    }

    fun warningLogs(sink: ((String, String) -> Unit)?): FileTransferManagerBuilder {
        warningSink = sink
        return this
    }

    fun errorLogs(sink: ((String, String) -> Unit)?): FileTransferManagerBuilder {
        errorSink = sink
        return this
    }

    fun temporaryDownloadDirectory(directory: File): FileTransferManagerBuilder {
        temporaryDownloadDirectory = directory
        return this
    }

    fun maxSimultaneousDownloads(maxSimultaneousDownloads: Int): FileTransferManagerBuilder {
        // Rejects zero and negative values at once, so build() never sees them. For example, 0
        // throws and the earlier value stays.
        if (maxSimultaneousDownloads <= 0) throw IllegalArgumentException("maxSimultaneousDownloads must be set to a positive integer larger than 0.")

        this.maxSimultaneousDownloads = maxSimultaneousDownloads
        return this
    }

    fun build(): FileTransferManager {
        // The field starts null and has no default. If temporaryDownloadDirectory() was never
        // called, checkNotNull throws IllegalStateException with this message.
        val temporaryDownloadDirectory = checkNotNull(temporaryDownloadDirectory) {
            "temporaryDownloadDirectory must be set using '.temporaryDownloadDirectory()'"
        }
        val maxSimultaneousDownloads = this.maxSimultaneousDownloads
        val logger = SOLogger(debugSink, warningSink, errorSink)

        return SCPFileTransferManager(temporaryDownloadDirectory, maxSimultaneousDownloads, logger)
    }
}
