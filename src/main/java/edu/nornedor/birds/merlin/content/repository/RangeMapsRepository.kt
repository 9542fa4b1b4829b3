package edu.nornedor.birds.merlin.content.repository

import edu.nornedor.birds.merlin.content.data.RangeMap

import io.reactivex.Completable
import io.reactivex.Single

internal interface RangeMapsRepository {

    /**
     * Returns the range maps stored for the species, or an empty list if none are.
     */
    fun getRangeMaps(speciesCode: String): Single<List<RangeMap>>

    /**
     * Removes every map stored for the species, and completes normally if none exist.
     */
    fun deleteMaps(speciesCode: String): Completable
}
