/*
 * Checks whether the current user's life list holds a record for a species code, and answers false
 * whenever any step fails.
 */
package com.labs.merlinbirdid.soundid.usecase

import com.labs.merlinbirdid.repository.LifelistRepository

import edu.nornedor.birds.merlin.usecase.user.GetCurrentUserUseCase
import io.reactivex.Single

class IsInLifelistUseCaseImpl(
    private val lifelistRepository: LifelistRepository,
    private val getUserUseCase: GetCurrentUserUseCase
) : IsInLifelistUseCase {
    override fun isInLifelist(speciesCode: String): Single<Boolean> {
        // The answer is true only when the lookup emits a record. A missing username is passed on
        // as an empty string.
        return getUserUseCase.getCurrentUser()
            .map { user -> user.username ?: "" }
            .flatMap { username -> lifelistRepository.findInLifelist(speciesCode, username) }
            .isEmpty()
            .map { !it }
            .onErrorReturnItem(false)
    }
}
