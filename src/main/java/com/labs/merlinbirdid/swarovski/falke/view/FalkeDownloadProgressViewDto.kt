/*
 * Holds the values for the download progress view, including a text count of items still pending.
 */
package com.labs.merlinbirdid.swarovski.falke.view

data class FalkeDownloadProgressViewDto(
        val message: String = "",
        val downloadedItems: Int = 0,
        val totalItems: Int = 0,
        val progress: Int = 0,
) {
        /**
         * For example, 5 total and 2 downloaded gives "3".
         */
        val pendingItems: String
                get() = (totalItems - downloadedItems).toString()
}
