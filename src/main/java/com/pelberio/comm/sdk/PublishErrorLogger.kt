/*
 * Logs a fixed message when publishing NotifyFileDownloadComplete fails, without the throwable's
 * details.
 */
package com.pelberio.comm.sdk

import com.pelberio.logging.SOLogger

internal class PublishErrorLogger(private val logger: SOLogger) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        logger.e("SDK", "Error publishing NotifyFileDownloadComplete")
    }
}
