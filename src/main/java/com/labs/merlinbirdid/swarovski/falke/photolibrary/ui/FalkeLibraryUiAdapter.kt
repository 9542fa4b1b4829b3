/*
 * Turns the latest Falke state, library fetch result and load-more count into one UI DTO. Callers
 * set the mutable fields and then call getUiDto(), which reads each private derived flag at that
 * moment; null fields fall back to zero, false or null.
 */
package com.labs.merlinbirdid.swarovski.falke.photolibrary.ui

import com.labs.merlinbirdid.swarovski.falke.FalkeState
import com.labs.merlinbirdid.swarovski.falke.photolibrary.data.GetLibraryPhotosResult
import com.labs.merlinbirdid.swarovski.falke.photolibrary.data.PhotoLibraryState

import edu.nornedor.birds.falke.picture.data.DownloadPictureProgress

class FalkeLibraryUiAdapter {

    var countLoadMoreNonImported: Int = 0

    var falkeState: FalkeState? = null

    var photosResult: GetLibraryPhotosResult? = null

    var libraryState: PhotoLibraryState? = null

    fun getUiDto(): FalkeLibraryUiDto {
        return FalkeLibraryUiDto(
            numPendingPictures = numPendingPictures,
            isShowDownloadButton = isShowDownloadButton,
            isShowDownloadProgress = isShowDownloadProgress,
            downloadProgressInfo = downloadProgressInfo,
            isShowEmptyResults = isShowEmptyResults,
            isShowLoading = isShowLoading,
            isShowPictureList = isPictureListVisible,
            countLoadMoreNonImportedBanner = countLoadMoreNonImported
        )
    }

    private val numPendingPictures: Int
        get() = falkeState?.numRemotePhotos ?: 0

    private val downloadProgressInfo: DownloadPictureProgress?
        get() = falkeState?.downloadState?.downloadProgressInfo

    /**
     * The button hides while a download runs, so with 3 remote photos and isDownloading true it is
     * not shown.
     */
    private val isShowDownloadButton: Boolean
        get() = numPendingPictures > 0 && !isShowDownloadProgress

    private val isShowDownloadProgress: Boolean
        get() = falkeState?.downloadState?.isDownloading ?: false

    private val isShowLoading: Boolean
        get() = photosResult is GetLibraryPhotosResult.Loading

    /**
     * Only an empty Success counts as empty; a null result, Loading or Error does not.
     */
    private val isShowEmptyResults: Boolean
        get() = photosResult is GetLibraryPhotosResult.Success
                && (photosResult as GetLibraryPhotosResult.Success).items.isEmpty()

    /**
     * True for null, Loading and Success results, so the list stays visible while loading.
     */
    private val isPictureListVisible: Boolean
        get() = photosResult !is GetLibraryPhotosResult.Error

}
