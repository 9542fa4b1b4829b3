/*
 * Snapshot of download progress: total items, items already downloaded, and a progress value.
 */
package com.pelberio.comm.media

data class MediaItemDownloadProgress(val totalNumberOfItems: Int, val alreadyDownloadedItems: Int, val progress: Int)
