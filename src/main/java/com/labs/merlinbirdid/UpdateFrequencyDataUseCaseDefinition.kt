/*
 * Builds UpdateFrequencyDataUseCase around the FrequencyRepositoryV2 registered in Koin;
 * PrepareFrequencyDataForSettingsUseCaseDefinition resolves this use case in turn.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.frequency.repository.FrequencyRepositoryV2
import edu.nornedor.birds.merlin.frequency.usecase.UpdateFrequencyDataUseCase
import edu.nornedor.birds.merlin.frequency.usecase.UpdateFrequencyDataUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UpdateFrequencyDataUseCaseDefinition : Function2<Scope, DefinitionParameters, UpdateFrequencyDataUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): UpdateFrequencyDataUseCase {
        // Resolved by type at invoke time, so a missing or qualified-only repository binding makes
        // this definition throw.
        val frequencyRepository: FrequencyRepositoryV2 = scope.get()

        return UpdateFrequencyDataUseCaseImpl(
            frequencyRepository
        )
    }
}
