/*
 * Declares the contract for loading a species' plumage scores asynchronously as one list.
 */
package edu.nornedor.birds.merlin.content.plumages.repository

import edu.nornedor.birds.merlin.content.plumages.PlumageScores
import io.reactivex.Single

interface PlumagesRepository {

    fun getPlumages(speciesCode: String): Single<List<PlumageScores>>
}
