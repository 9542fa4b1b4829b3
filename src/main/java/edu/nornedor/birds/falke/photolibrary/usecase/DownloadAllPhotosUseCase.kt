/*
 * Contract for downloading every photo as a stream of progress updates, plus a separate
 * completable cancellation.
 */
package edu.nornedor.birds.falke.photolibrary.usecase

import edu.nornedor.birds.falke.picture.data.DownloadPictureProgress
import io.reactivex.Completable
import io.reactivex.Observable

internal interface DownloadAllPhotosUseCase {

    fun download(): Observable<DownloadPictureProgress>

    fun cancelDownload(): Completable

}
