package edu.nornedor.birds.merlin.content

import edu.nornedor.birds.merlin.content.data.BirdImage
import edu.nornedor.birds.merlin.content.data.BirdSound
import edu.nornedor.birds.merlin.content.data.RangeMap
import edu.nornedor.birds.merlin.content.plumages.PlumageScores

import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Provides access to species content that can be included in a species account.
 */
interface SpeciesContentFacade {

    /**
     * Returns a [Maybe] that contains the description of the species matching the given [speciesCode],
     * if one was provided in the current Lite Pack. If a description with a matching [speciesCode]
     * cannot be found, the [Maybe] will be empty.
     */
    fun getDescription(speciesCode: String): Maybe<String>

    /**
     * Returns a [Single] that emits the list of [BirdImage]s for the given [speciesCode].
     */
    fun getImages(speciesCode: String): Single<List<BirdImage>>

    /**
     * Returns a [Single] that emits the list of [PlumageScores] for the given [speciesCode].
     */
    fun getPlumageScores(speciesCode: String): Single<List<PlumageScores>>

    /**
     * Returns a [Single] that emits the list of [RangeMap]s for the given [speciesCode].
     */
    fun getRangeMaps(speciesCode: String): Single<List<RangeMap>>

    // region Extended pack (audio)

    /**
     * Returns a [Single] that emits the list of [BirdSound]s for the given [speciesCode].
     * @param includePlaceholders, if true, will add placeholder BirdSound data for sounds that are
     * present in the current Lite Pack but not in the current Extended Pack.
     */
    fun getSounds(
        speciesCode: String,
        includePlaceholders: Boolean = false,
    ): Single<List<BirdSound>>

    // endregion Extended pack (audio)
}
