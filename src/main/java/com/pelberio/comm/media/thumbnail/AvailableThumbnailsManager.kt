/*
 * Declares a local thumbnail store: start and stop calls, a stream of the stored thumbnails, a
 * blocking name lookup, and Completable mutations that do nothing until subscribed.
 */
package com.pelberio.comm.media.thumbnail

import com.pelberio.comm.media.DeviceCommunication
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.annotations.CheckReturnValue

/**
 * A thumbnail store kept in local storage
 */
interface AvailableThumbnailsManager {

    /**
     * A data class compares arrays by reference by default. These overrides compare bytes instead,
     * so two reads of the same file are equal.
     */
    data class AvailableThumbnail(
        val fileName: String,
        val data: ByteArray
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Requires the exact same class, not a subclass.
            if (javaClass != other?.javaClass) return false

            other as AvailableThumbnail

            if (fileName != other.fileName) return false
            if (!data.contentEquals(other.data)) return false

            return true
        }

        override fun hashCode(): Int {
            // Combines the name hash and the content hash with the usual factor of 31.
            return fileName.hashCode() * 31 + data.contentHashCode()
        }

        override fun toString(): String {
            // Prints only the byte count, so logging a thumbnail never dumps its data.
            return "AvailableThumbnail(fileName='$fileName', data=ByteArray(${data.size} bytes))"
        }
    }

    @CheckReturnValue
    fun start(): Completable

    @CheckReturnValue
    fun stop(): Completable

    /**
     * Each emission is the full current list, not a change.
     */
    val locallyStoredAvailableThumbnails: Observable<List<AvailableThumbnail>>

    fun hasThumbnail(fileName: String): Boolean

    /**
     * Persist a [DeviceCommunication.NewItemAdded] object into local storage
     */
    @CheckReturnValue
    fun onThumbnailDownloaded(item: DeviceCommunication.NewItemAdded): Completable

    /**
     * Delete all thumbnails from local storage
     */
    @CheckReturnValue
    fun removeAll(): Completable

    @CheckReturnValue
    fun removeThumbnail(fileName: String): Completable

}
