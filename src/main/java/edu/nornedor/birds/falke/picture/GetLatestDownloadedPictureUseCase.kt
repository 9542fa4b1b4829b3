/*
 * Declares a contract for fetching the latest downloaded picture's Uri as an Rx Maybe.
 */
package edu.nornedor.birds.falke.picture

import android.net.Uri
import io.reactivex.Maybe

@Deprecated("")
interface GetLatestDownloadedPictureUseCase {
    fun getLatestImage(): Maybe<GetLatestDownloadedPictureUseCase.LatestDownloadedPictureResult>

    data class LatestDownloadedPictureResult(val uri: Uri? = null)
}
