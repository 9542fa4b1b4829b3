/*
 * Defines storage for species pack download records: look one up by id, list a species' records,
 * add a record with its local URI and optional checksum to get its id, and remove one by id.
 */
package edu.nornedor.birds.merlin.content.species_packs.download.repository

import android.net.Uri

import com.labs.merlinbirdid.persistence.room.model.SpeciesPackDownloadModel

import edu.nornedor.birds.merlin.content.data.SpeciesPackType

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

interface SpeciesPackDownloadsRepository {

  fun getDownload(id: Long): Maybe<SpeciesPackDownloadModel>

  fun getDownloads(speciesCode: String): Single<List<SpeciesPackDownloadModel>>

  fun addDownload(
      speciesCode: String,
      packType: SpeciesPackType,
      localUri: Uri,
      md5: String? = null
  ): Single<Long>

  fun removeDownload(downloadId: Long): Completable
}
