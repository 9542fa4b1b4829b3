/*
 * Logs a fixed message when waiting for a download fails, without the throwable's details.
 */
package com.pelberio.comm.sdk

import com.pelberio.logging.SOLogger

internal class DownloadErrorLogger(private val logger: SOLogger) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        logger.e("SDK", "error waiting for download")
    }
}
