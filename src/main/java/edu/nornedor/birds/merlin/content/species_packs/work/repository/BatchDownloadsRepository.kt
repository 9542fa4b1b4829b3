package edu.nornedor.birds.merlin.content.species_packs.work.repository

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Central repository to manage batch download of species assets. See [BatchDownload]
 */
interface BatchDownloadsRepository {

    /**
     * Save a new batch of species assets to download. A new [downloadId] will be returned when successfully stored.
     */
    fun save(batchId: String, liteToDownload: List<String>, liteCompleted: List<String>, extendedToDownload: List<String>, extendedCompleted: List<String>): Single<Long>

    /**
     * Add a single [speciesCode] as a successfully completed lite asset download to batch download with the id [downloadId].
     */
    fun addLiteCompleted(downloadId: Long, speciesCode: String): Completable

    /**
     * Add a single [speciesCode] as a successfully completed extended asset download to batch download with the id [downloadId].
     */
    fun addExtendedCompleted(downloadId: Long, speciesCode: String): Completable

    /**
     * Observe changes to a batch download with [batchId].
     */
    fun observe(batchId: String): Observable<BatchDownload>

    /**
     * Get batch download with [batchId] once.
     */
    fun get(batchId: String): Maybe<BatchDownload>

    /**
     * Retrieve batch download with [downloadId].
     */
    fun get(downloadId: Long): Maybe<BatchDownload>

    /**
     * Get all batch downloads.
     */
    fun getAll(): Single<List<BatchDownload>>

    /**
     * Delete a single batch download with the id [downloadId].
     */
    fun remove(downloadId: Long): Completable

    /**
     * Remove a batch download with the id [downloadId] if it is complete.
     */
    fun removeIfComplete(downloadId: Long): Completable

    /**
     * This is a fixed batchId for downloads that belong to no region pack. All such downloads
     * share this one key for save, get(batchId) and observe(batchId), so lookups by it cannot tell
     * one of these batches from another.
     */
    companion object {

        // Batch download id specific to non-region pack downloads
        const val NON_REGION_PACK_DOWNLOAD = "non_region_pack_download"
    }
}
