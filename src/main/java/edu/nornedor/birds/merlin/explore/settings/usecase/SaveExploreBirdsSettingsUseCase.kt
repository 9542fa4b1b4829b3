/*
 * Contract for persisting explore settings, reporting completion or failure through a Completable.
 */
package edu.nornedor.birds.merlin.explore.settings.usecase

import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings

import io.reactivex.Completable

interface SaveExploreBirdsSettingsUseCase {
    fun save(settings: ExploreBirdsSettings): Completable
}
