/*
 * Hands both starting and cancelling the all-photos download straight to the photo library
 * repository, with no scheduling or transformation added.
 */
package edu.nornedor.birds.falke.photolibrary.usecase

import edu.nornedor.birds.falke.photolibrary.repository.PhotoLibraryRepository
import edu.nornedor.birds.falke.picture.data.DownloadPictureProgress
import io.reactivex.Completable
import io.reactivex.Observable

internal class DownloadAllPhotosUseCaseImpl(
    private val repository: PhotoLibraryRepository
) : DownloadAllPhotosUseCase {

    override fun download(): Observable<DownloadPictureProgress> {
        return repository.downloadAllPhotos()
    }

    /**
     * Cancelling is its own repository call, separate from disposing the Observable returned by
     * download().
     */
    override fun cancelDownload(): Completable {
        return repository.cancelDownloadAllPhotos()
    }
}
