/*
 * Forwards saves unchanged to the injected settings repository. No validation, adjustment or
 * scheduling is added here, so those depend on the repository given.
 */
package edu.nornedor.birds.merlin.explore.settings.usecase

import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings
import edu.nornedor.birds.merlin.explore.settings.repository.SettingsRepository

import io.reactivex.Completable

class SaveExploreBirdsSettingsUseCaseImpl(
    private val repository: SettingsRepository
) : SaveExploreBirdsSettingsUseCase {

    override fun save(settings: ExploreBirdsSettings): Completable {
        return repository.save(settings)
    }
}
