/*
 * Declares the photo library's reactive operations: streams of imported and not-yet-imported
 * photos, a remote item count, deletion, and a bulk download with progress that can be cancelled.
 */
package edu.nornedor.birds.falke.photolibrary.repository

import com.pelberio.comm.media.model.MediaItem

import edu.nornedor.birds.falke.picture.data.DownloadPictureProgress

import io.reactivex.Completable
import io.reactivex.Observable

interface PhotoLibraryRepository {
    fun getImportedPhotos(): Observable<List<MediaItem.Local>>

    fun getNonImportedPhotos(): Observable<List<MediaItem.Thumbnail>>

    fun getNumberRemoteThumbnails(): Observable<Int>

    fun delete(items: List<MediaItem.Local>): Completable

    fun downloadAllPhotos(): Observable<DownloadPictureProgress>

    fun cancelDownloadAllPhotos(): Completable
}
