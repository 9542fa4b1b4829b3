/*
 * Declares the device-side contract for getting thumbnails and full-resolution images through
 * RxJava types, with every call scoped to one MediaType. Each media type has its own readiness
 * observables and paired start and stop calls for thumbnail and full-resolution observation.
 * Received items come out of separate streams for thumbnails, available item names and downloaded
 * files, and publishFileReceived reports a file by name. The two provider setters have no-op
 * default bodies, so an implementation only overrides them when it uses those providers.
 */
package com.pelberio.comm.media

import com.pelberio.comm.media.model.MediaItem
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import java.io.File

interface DeviceCommunication {
    data class DownloadedFile(val file: File, val fileName: String)
    /**
     * Holds raw bytes, so equals and hashCode are overridden to compare array contents; the data
     * class defaults would compare array identity, and two equal payloads would then differ.
     */
    data class NewItemAdded(val fileName: String, val data: ByteArray, val isFullResolutionImage: Boolean) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as NewItemAdded

            if (fileName != other.fileName) return false
            if (!data.contentEquals(other.data)) return false
            if (isFullResolutionImage != other.isFullResolutionImage) return false

            return true
        }

        override fun hashCode(): Int {
            var result = fileName.hashCode()
            result = 31 * result + data.contentHashCode()
            result = 31 * result + isFullResolutionImage.hashCode()
            return result
        }

        override fun toString(): String {
            // Prints only the byte count of data rather than its contents.
            return "NewItemAdded(fileName='$fileName', data=ByteArray(${data.size} byte), isFullResolutionImage=$isFullResolutionImage)"
        }
    }

    @CheckReturnValue
    fun isInStateToDownloadThumbnails(mediaType: MediaType): Observable<Boolean>

    @CheckReturnValue
    fun isInStateToDownloadFullResolutionImages(mediaType: MediaType): Observable<Boolean>

    @CheckReturnValue
    fun startObservingForThumbnails(shouldThumbnailBeFetched: (itemName: String) -> Single<Boolean>, maxNumberOfThumbnailsToFetch: Int, mediaType: MediaType): Completable

    @CheckReturnValue
    fun stopObservingForThumbnails(mediaType: MediaType): Completable

    @CheckReturnValue
    fun startObservingForFullResolutionImages(mediaType: MediaType): Completable

    @CheckReturnValue
    fun stopObservingForFullResolutionImages(mediaType: MediaType): Completable

    @CheckReturnValue
    fun thumbnailReceivedObservable(mediaType: MediaType): Observable<NewItemAdded>

    @CheckReturnValue
    fun availableItemsObservable(mediaType: MediaType): Observable<List<String>>

    @CheckReturnValue
    fun publishFileReceived(fileName: String, mediaType: MediaType): Completable

    @CheckReturnValue
    fun fullResolutionItemReceivedObservable(mediaType: MediaType): Flowable<DownloadedFile>

    /**
     * The default body ignores the provider, so any implementation that needs it must override
     * this.
     */
    fun setItemsReceivedButNotAcknowledgedProvider(single: Single<List<String>>) {
        // do nothing by default
    }

    fun setLocalMediaItemsProvider(mediaType: MediaType, single: Single<List<MediaItem.Local>>) {
        // do nothing by default
    }
}
