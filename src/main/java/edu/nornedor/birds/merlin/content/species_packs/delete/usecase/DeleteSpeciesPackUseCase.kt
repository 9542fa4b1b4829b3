/*
 * Declares how a species pack's stored content and record are deleted, either all of it or only
 * the extended part.
 */
package edu.nornedor.birds.merlin.content.species_packs.delete.usecase

import io.reactivex.Completable

interface DeleteSpeciesPackUseCase {
  fun delete(speciesCode: String, option: DeleteOption): Completable

  sealed class DeleteOption {
    data object DeleteAll : DeleteOption()
    data object DeleteExtended : DeleteOption()
  }
}
