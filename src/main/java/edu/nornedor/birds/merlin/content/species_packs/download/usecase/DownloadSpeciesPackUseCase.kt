/*
 * Declares downloading a species pack, emitting each progress update paired with the id of the
 * download record created for it.
 */
package edu.nornedor.birds.merlin.content.species_packs.download.usecase

import com.labs.merlinbirdid.core.data.ProgressInfo

import edu.nornedor.birds.merlin.content.data.SpeciesPackType

import io.reactivex.Observable

interface DownloadSpeciesPackUseCase {

  fun download(speciesCode: String, packType: SpeciesPackType): Observable<Response>

  data class Response(
      val progressInfo: ProgressInfo,
      val downloadId: Long
  )
}
