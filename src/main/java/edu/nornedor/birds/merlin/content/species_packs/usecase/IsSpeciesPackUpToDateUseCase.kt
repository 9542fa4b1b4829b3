package edu.nornedor.birds.merlin.content.species_packs.usecase

import edu.nornedor.birds.merlin.content.data.SpeciesPackType
import io.reactivex.Single

/**
 * A true result makes the download-and-install chain skip the pack, unless skipUpToDateCheck is
 * set.
 */
interface IsSpeciesPackUpToDateUseCase {
    /**
     * Given a [speciesCode] and its [SpeciesPackType], returns a [Single] [Boolean]
     * True means the [packType] pack of [speciesCode] is up-to-date.
     */
    fun isSpeciesPackUpToDate(speciesCode: String, packType: SpeciesPackType): Single<Boolean>
}
