/*
 * Declares range-map credit access for a species: current credits as a list, plus legacy credits
 * with their last-update time, saving and deletion.
 */
package edu.nornedor.birds.merlin.content.repository

import io.reactivex.Completable
import io.reactivex.Single

interface RangeMapCreditsRepository {
    fun getCredits(speciesCode: String): Single<List<String>>
    fun getLegacyCreditsLastUpdated(speciesCode: String): Single<Long>
    fun saveLegacyCredits(speciesCode: String, credits: Map<String, String>): Completable

    fun deleteLegacyMapCredits(speciesCode: String): Completable
}
