/*
 * Declares installing a species pack by download id, emitting ProgressInfo updates as the install
 * proceeds.
 */
package edu.nornedor.birds.merlin.content.species_packs.install.usecase

import com.labs.merlinbirdid.core.data.ProgressInfo

import io.reactivex.Observable

interface InstallSpeciesPackUseCase {
  fun install(downloadId: Long): Observable<ProgressInfo>
}
