/*
 * Holds whether a picture download is running and its optional progress details.
 */
package com.labs.merlinbirdid.swarovski.falke.service

import edu.nornedor.birds.falke.picture.data.DownloadPictureProgress

data class DownloadState(
            val isDownloading: Boolean = false,
            val downloadProgressInfo: DownloadPictureProgress? = null
)
