/*
 * Wires PrepareFrequencyDataForSettingsUseCase from two other use cases resolved out of the Koin
 * scope: one that reads the saved location and one that updates frequency data.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.explore.usecase.PrepareFrequencyDataForSettingsUseCase
import edu.nornedor.birds.merlin.explore.usecase.PrepareFrequencyDataForSettingsUseCaseImpl
import edu.nornedor.birds.merlin.frequency.usecase.UpdateFrequencyDataUseCase
import edu.nornedor.birds.merlin.location.usecase.GetSavedLocationUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Resolution is transitive: an UpdateFrequencyDataUseCase in turn needs a FrequencyRepositoryV2
 * binding, so both must be registered for this definition to succeed.
 */
object PrepareFrequencyDataForSettingsUseCaseDefinition : Function2<Scope, DefinitionParameters, PrepareFrequencyDataForSettingsUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): PrepareFrequencyDataForSettingsUseCase {
        // The two lookups are independent, so their order does not matter; either one failing
        // aborts the whole construction.
        val getSavedLocationUseCase: GetSavedLocationUseCase = scope.get()
        val updateFrequencyDataUseCase: UpdateFrequencyDataUseCase = scope.get()

        return PrepareFrequencyDataForSettingsUseCaseImpl(
            getSavedLocationUseCase,
            updateFrequencyDataUseCase
        )
    }
}
