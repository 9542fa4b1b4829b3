package edu.nornedor.birds.merlin.speciesnav.repository

import com.labs.merlinbirdid.model.Bird

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Repository class that allows for loading and persisting of navigation bird list via
 * a [SpeciesNavSerializer].
 */

interface SpeciesNavRepository {

    /**
     * Persists the given list of [Bird]s for future retrieval.
     */
    fun saveNavBirds(birds: List<Bird>): Completable

    /**
     * Loads persisted [Bird]s
     */
    fun getNavBirds(): Single<List<Bird>>
}
