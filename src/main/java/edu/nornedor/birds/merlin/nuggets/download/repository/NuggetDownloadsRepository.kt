/*
 * Contract for saving, reading and removing records that tie a nugget id to a local file Uri and
 * an optional md5, all as suspend calls.
 */
package edu.nornedor.birds.merlin.nuggets.download.repository

import android.net.Uri

import com.labs.merlinbirdid.persistence.room.model.NuggetDownloadModel

interface NuggetDownloadsRepository {
    suspend fun addDownload(nuggetId: String, localUri: Uri, md5: String? = null): Long
    suspend fun getById(downloadId: Long): NuggetDownloadModel
    suspend fun getByNuggetId(nuggetId: String): List<NuggetDownloadModel>
    suspend fun deleteDownload(downloadId: Long)
}
