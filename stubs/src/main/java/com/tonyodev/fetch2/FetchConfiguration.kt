// Stand-in for the Fetch 2 download library (not served on Maven Central): only what the app calls.
package com.tonyodev.fetch2

import android.content.Context

/**
 * Nothing in the download code reads fileExistChecksEnabled, globalNetworkType or
 * retryOnNetworkGain, whereas Fetch uses them to check that files still exist, wait for a network
 * and retry.
 */
class FetchConfiguration private constructor(
    val appContext: Context,
    val concurrentLimit: Int,
    val autoStart: Boolean,
    val fileExistChecksEnabled: Boolean,
    val createFileOnEnqueue: Boolean,
    val globalNetworkType: NetworkType,
    val retryOnNetworkGain: Boolean,
    val notificationManager: FetchNotificationManager?
) {
    class Builder(context: Context) {
        private val appContext = context.applicationContext ?: context
        private var concurrentLimit = 1
        private var autoStart = true
        private var fileExistChecks = true
        private var createFileOnEnqueue = true
        private var networkType = NetworkType.ALL
        private var retryOnNetworkGain = false
        private var notificationManager: FetchNotificationManager? = null

        fun setDownloadConcurrentLimit(limit: Int) = apply { concurrentLimit = limit.coerceAtLeast(1) }
        fun enableAutoStart(enabled: Boolean) = apply { autoStart = enabled }
        fun enableFileExistChecks(enabled: Boolean) = apply { fileExistChecks = enabled }
        fun createDownloadFileOnEnqueue(create: Boolean) = apply { createFileOnEnqueue = create }
        fun setGlobalNetworkType(type: NetworkType) = apply { networkType = type }
        fun enableRetryOnNetworkGain(enabled: Boolean) = apply { retryOnNetworkGain = enabled }
        fun setNotificationManager(manager: FetchNotificationManager?) = apply { notificationManager = manager }

        fun build() = FetchConfiguration(
            appContext, concurrentLimit, autoStart, fileExistChecks, createFileOnEnqueue,
            networkType, retryOnNetworkGain, notificationManager
        )
    }
}
