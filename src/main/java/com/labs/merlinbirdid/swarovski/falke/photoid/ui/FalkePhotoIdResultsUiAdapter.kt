/*
 * Merges three nullable inputs (photo info, classification state and device state) into one
 * immutable UiDto for the results screen. Callers assign the fields in any order and then call
 * getDto, which reads all three at that moment. Each private getter falls back to zero, false, an
 * empty string or null when its source is missing, so a partly set adapter still produces a
 * complete snapshot.
 */
package com.labs.merlinbirdid.swarovski.falke.photoid.ui

import com.labs.merlinbirdid.swarovski.falke.FalkeState
import com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationState
import com.labs.merlinbirdid.swarovski.falke.photoid.data.PhotoIdInfo
import com.labs.merlinbirdid.util.DateFormatUtil

import edu.nornedor.birds.falke.picture.data.DownloadPictureProgress

class FalkePhotoIdResultsUiAdapter {

    var info: PhotoIdInfo? = null
    var classificationState: ClassificationState? = null
    var falkeState: FalkeState? = null

    /**
     * Arguments are positional, so their order must stay in step with UiDto's constructor
     * parameters. A mismatch between two Int or two Boolean values would still compile.
     */
    fun getDto(): UiDto  = UiDto(
        getNumItems(),
        getHeader(),
        isWaiting(),
        getLocation(),
        getDate(),
        isFullResPicture(),
        isImporting(),
        isCroppingEnabled(),
        isConnected(),
        getDownloadProgressInfo(),
        getNumPendingPictures()
    )

    data class UiDto (
        val numItems: Int = 0,
        val header: String,
        val isWaiting: Boolean = false,
        val location: String = "",
        val date: String = "",
        val isFullResPicture: Boolean = false,
        val isImporting: Boolean = false,
        val isCroppingEnabled: Boolean = false,
        val isConnected: Boolean = false,
        val downloadPictureProgress: DownloadPictureProgress? = null,
        val numPendingPictures: Int = 0
    )

    private fun getDownloadProgressInfo() : DownloadPictureProgress? {
        return falkeState?.downloadState?.downloadProgressInfo
    }

    private fun isConnected(): Boolean {
        return falkeState?.isConnected ?: false
    }

    /**
     * Reports waiting in two cases: while classification runs and while frequency data is being
     * fetched.
     */
    private fun isWaiting(): Boolean = classificationState is ClassificationState.Classifying
            || classificationState is ClassificationState.GettingFrequencyData

    private fun isCroppingEnabled(): Boolean = isFullResPicture()

    private fun isFullResPicture(): Boolean = info?.isFullResPicture ?: false

    /**
     * A running download counts as importing only while the shown picture is not full resolution.
     * With a full-resolution picture, an active download reports false.
     */
    private fun isImporting(): Boolean = !isFullResPicture() &&
            (falkeState?.downloadState?.isDownloading ?: false)

    /**
     * For example, a Classified state holding 5 items gives 5. Any other state, or a null state,
     * gives 0.
     */
    private fun getNumItems(): Int = when (val state = classificationState) {
        is ClassificationState.Classified -> state.items.size
        else -> 0
    }

    /**
     * With no info set, both parts are empty and the header becomes " - ".
     */
    private fun getHeader(): String = getDate() + " - " + getLocation()

    private fun getLocation(): String  = info?.locationName ?: ""

    private fun getDate(): String = info?.date?.let { DateFormatUtil.formatForDisplay(it) } ?: ""

    private fun getNumPendingPictures(): Int {
        return falkeState?.numRemotePhotos ?: 0
    }
}
