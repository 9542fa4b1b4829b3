/*
 * Declares the contract for installing a species pack from a zip Uri, with the outcome reported as
 * a Completable.
 */
package edu.nornedor.birds.merlin.content.species_packs.install.usecase

import android.net.Uri

import edu.nornedor.birds.merlin.content.data.SpeciesPackType

import io.reactivex.Completable

interface InstallDefaultBirdSpeciesPackUseCase {
  fun install(
    speciesCode: String,
    uri: Uri,
    packType: SpeciesPackType
  ): Completable
}
