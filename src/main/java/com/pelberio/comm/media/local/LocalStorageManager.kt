package com.pelberio.comm.media.local

import android.net.Uri
import com.pelberio.comm.media.model.MediaItem
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import java.io.OutputStream

/**
 * Interactions with the media storage are performed by this implementation.
 */
internal interface LocalStorageManager {

    /**
     * Emits one list and completes, so later changes in storage are not reported to this
     * subscriber.
     */
    @CheckReturnValue
    fun getMediaItems(): Single<List<MediaItem.Local>>

    /**
     * @return A [Observable] with all locally found [MediaItem.Local].
     */
    @CheckReturnValue
    fun getLocalMediaItems(): Observable<List<MediaItem.Local>>

    @CheckReturnValue
    fun startFileObserver(): Completable

    @CheckReturnValue
    fun stopFileObserver(): Completable

    /**
     * Adds a media item to storage and returns its [Uri].
     * @param fileName The filename with extension.
     * @param outputStreamWriter The writer callback for storing the content for this file.
     */
    @CheckReturnValue
    fun storeMediaItem(fileName: String, outputStreamWriter: (OutputStream) -> Unit): Single<Uri>

    fun getUriForNewMediaItem(fileName: String): Single<Uri>

    fun markNewMediaItemFinished(uri: Uri, fileName: String): Completable

    /**
     * Deletes a media item in the storage.
     * @param uri The uri of the media item to be deleted.
     */
    @CheckReturnValue
    fun delete(uri: Uri): Completable

    /**
     * Deletes the given media items in the storage.
     * @param uris The uris of the media items to be deleted.
     */
    @CheckReturnValue
    fun batchDelete(uris: List<Uri>): Completable
}
