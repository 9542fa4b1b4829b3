/*
 * Emits the species labels the sound ID model can report.
 */
package edu.nornedor.birds.merlin.sound.soundid.usecase

import io.reactivex.Single

interface GetSupportedSpeciesUseCase {
    fun getSupportedSpecies(): Single<List<String>>
}
