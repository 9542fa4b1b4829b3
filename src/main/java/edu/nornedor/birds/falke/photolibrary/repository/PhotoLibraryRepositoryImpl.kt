/*
 * Implements PhotoLibraryRepository by passing each call to SOCommMediaClient and subscribing on
 * the RxJava IO scheduler, so the client work starts off the caller's thread. Reads pass the
 * client's streams through. The remote count turns each media list into its size. Download
 * progress is copied into DownloadPictureProgress. Cancelling the download is capped in time and
 * does not report errors.
 */
package edu.nornedor.birds.falke.photolibrary.repository

import com.pelberio.comm.media.SOCommMediaClient
import com.pelberio.comm.media.model.MediaItem

import edu.nornedor.birds.falke.picture.data.DownloadPictureProgress

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

class PhotoLibraryRepositoryImpl(
    private val mediaClient: SOCommMediaClient
) : PhotoLibraryRepository {

    override fun getImportedPhotos(): Observable<List<MediaItem.Local>> {
        return mediaClient.localMedia
            .subscribeOn(Schedulers.io())
    }

    override fun getNonImportedPhotos(): Observable<List<MediaItem.Thumbnail>> {
        return mediaClient.availableThumbnails
            .subscribeOn(Schedulers.io())
    }

    override fun getNumberRemoteThumbnails(): Observable<Int> {
        return mediaClient.availableMedia
            .map { mediaList -> mediaList.size }
            .subscribeOn(Schedulers.io())
    }

    override fun delete(items: List<MediaItem.Local>): Completable {
        return mediaClient.batchDelete(items)
            .doOnSubscribe {
                Timber.v("delete(): $items")
            }
            .subscribeOn(Schedulers.io())
    }

    override fun downloadAllPhotos(): Observable<DownloadPictureProgress> {
        return mediaClient.downloadMedia()
            .map { downloadMediaProgress ->
                DownloadPictureProgress(
                    downloadMediaProgress.totalNumberOfItems,
                    downloadMediaProgress.alreadyDownloadedItems,
                    downloadMediaProgress.progress
                )
            }
            .subscribeOn(Schedulers.io())
    }

    override fun cancelDownloadAllPhotos(): Completable {
        return mediaClient.turnOffMediaDownload()
            .timeout(100, TimeUnit.MILLISECONDS)
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
    }
}
