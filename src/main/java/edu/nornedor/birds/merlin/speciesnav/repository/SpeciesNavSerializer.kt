package edu.nornedor.birds.merlin.speciesnav.repository

import com.labs.merlinbirdid.model.Bird
import com.labs.merlinbirdid.model.SpeciesNavEntry

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Interface for the storage of [Bird]s that will be used
 * to drive navigation via species.
 *
 * @see [SpeciesNavRepository].
 */
interface SpeciesNavSerializer {

    /**
     * Store the given [birds].
     */
    fun storeNavBirds(birds: List<Bird>): Completable

    /**
     * Load stored [Bird]s
     */
    fun getNavBirds(): Single<List<SpeciesNavEntry>>
}
