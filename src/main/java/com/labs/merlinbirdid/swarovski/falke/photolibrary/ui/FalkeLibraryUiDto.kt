/*
 * Carries the flags and counts the library screen renders; the defaults show the download button
 * but hide the list, loading and empty views.
 */
package com.labs.merlinbirdid.swarovski.falke.photolibrary.ui

import edu.nornedor.birds.falke.picture.data.DownloadPictureProgress

data class FalkeLibraryUiDto(
    val numPendingPictures: Int = 0,
    val isShowDownloadButton: Boolean = true,
    val isShowDownloadProgress: Boolean = false,
    val downloadProgressInfo: DownloadPictureProgress? = null,
    val isShowEmptyResults: Boolean = false,
    val isShowLoading: Boolean = false,
    val isShowPictureList: Boolean = false,
    val countLoadMoreNonImportedBanner: Int = 0
)
