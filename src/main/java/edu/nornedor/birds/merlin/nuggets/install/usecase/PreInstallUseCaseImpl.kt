/*
 * Prepares a nugget for installation by deleting its existing entry through the nuggets
 * repository, returning that deletion's Completable unchanged.
 */
package edu.nornedor.birds.merlin.nuggets.install.usecase

import edu.nornedor.birds.merlin.nuggets.repository.NuggetsRepository

import io.reactivex.Completable

class PreInstallUseCaseImpl(
        private val nuggetsRepository: NuggetsRepository
) : PreInstallUseCase {

    override fun prepareToInstall(nuggetId: String): Completable {
        return nuggetsRepository.delete(nuggetId)
    }
}
