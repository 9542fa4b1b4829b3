/*
 * Download failures as a closed family of Exception subclasses. Each one keeps the URL and builds
 * its message from it. Only the network and disk variants carry an IOException cause, and the HTTP
 * variants keep the status code instead.
 */
package com.labs.merlinbirdid.core.content

import java.io.IOException

/**
 * Sealed, so a when over these subclasses can be exhaustive without an else branch.
 */
sealed class DownloadException(
    message: String,
    cause: Throwable?
) : Exception(message, cause) {

    data class NetworkError(
        val url: String,
        override val cause: IOException
    ) : DownloadException("Network error while downloading $url", cause)

    data class EmptyBodyError(
        val url: String
    ) : DownloadException("Response body is null for $url", null)

    data class DiskWriteError(
        val url: String,
        override val cause: IOException
    ) : DownloadException("Disk write error while downloading $url", cause)

    /**
     * Being data classes, two errors with the same code and URL compare equal.
     */
    data class ServerError(
        val code: Int,
        val url: String
    ) : DownloadException("HTTP server error $code for $url", null)

    data class ClientError(
        val code: Int,
        val url: String
    ) : DownloadException("HTTP client error $code for $url", null)
}
