/*
 * Builds PrepareFrequencyDataUseCase around the FrequencyRepositoryV2 taken from the Koin scope,
 * so it works against the repository interface rather than a concrete class.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.frequency.repository.FrequencyRepositoryV2
import edu.nornedor.birds.merlin.frequency.usecase.PrepareFrequencyDataUseCase
import edu.nornedor.birds.merlin.frequency.usecase.PrepareFrequencyDataUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PrepareFrequencyDataUseCaseDefinition : Function2<Scope, DefinitionParameters, PrepareFrequencyDataUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): PrepareFrequencyDataUseCase {
        // If the repository is registered as a single, this use case and the update use case will
        // share one instance.
        val frequencyRepository: FrequencyRepositoryV2 = scope.get()

        return PrepareFrequencyDataUseCaseImpl(
            frequencyRepository
        )
    }
}
