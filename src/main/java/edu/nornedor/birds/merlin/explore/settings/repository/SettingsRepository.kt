/*
 * Contract for storing explore settings as a Completable and reading them back as one emitted
 * value.
 */
package edu.nornedor.birds.merlin.explore.settings.repository

import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings

import io.reactivex.Completable
import io.reactivex.Single

interface SettingsRepository {
    fun save(settings: ExploreBirdsSettings): Completable
    fun getSettings(): Single<ExploreBirdsSettings>
}
