/*
 * Declares lookup of one species manifest item by species code and locale, as a nullable suspend
 * result or an RxJava Maybe.
 */
package edu.nornedor.birds.merlin.content.species_manifest.usecase

import edu.nornedor.birds.merlin.content.species_manifest.data.SpeciesManifestItemVO

import io.reactivex.Maybe

interface GetSpeciesManifestItemUseCase {

    suspend fun getSpeciesManifestItem(speciesCode: String, locale: String): SpeciesManifestItemVO?
    fun rxGetSpeciesManifestItem(speciesCode: String, locale: String): Maybe<SpeciesManifestItemVO>
}
