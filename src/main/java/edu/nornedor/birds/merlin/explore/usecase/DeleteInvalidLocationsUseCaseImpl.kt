/*
 * Deletes every location the repository reports as invalid, then resets explore settings to
 * defaults, running on the io scheduler.
 */
package edu.nornedor.birds.merlin.explore.usecase

import com.labs.merlinbirdid.repository.LocationRepository
import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings
import edu.nornedor.birds.merlin.explore.settings.usecase.SaveExploreBirdsSettingsUseCase
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class DeleteInvalidLocationsUseCaseImpl(
    private val locationsRepository: LocationRepository,
    private val saveExploreBirdsSettingsUseCase: SaveExploreBirdsSettingsUseCase,
) : DeleteInvalidLocationsUseCase {

    override fun deleteInvalidLocations(): Completable {
        // The empty check skips both the delete and the settings reset when nothing is invalid;
        // andThen saves the defaults only after the delete completes, so a delete error skips the
        // save.
        return locationsRepository.allInvalidLocations
            .filter { it.isNotEmpty() }
            .flatMapCompletable { locations ->
                locationsRepository
                    .rxDelete(*locations.toTypedArray())
                    .andThen(saveExploreBirdsSettingsUseCase.save(ExploreBirdsSettings()))
            }
            .subscribeOn(Schedulers.io())
    }
}
