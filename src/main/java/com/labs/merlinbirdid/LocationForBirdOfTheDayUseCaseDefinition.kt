/*
 * Tells Koin how to build GetLocationForBirdOfTheDayUseCaseImpl from four use cases resolved from
 * the scope. They cover current location, frequency data updates, explore-birds settings and the
 * saved location.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.core.location.usecase.GetCurrentLocationUseCase

import edu.nornedor.birds.merlin.explore.settings.usecase.GetExploreBirdsSettingsUseCase
import edu.nornedor.birds.merlin.frequency.usecase.UpdateFrequencyDataUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.GetLocationForBirdOfTheDayUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.GetLocationForBirdOfTheDayUseCaseImpl
import edu.nornedor.birds.merlin.location.usecase.GetSavedLocationUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LocationForBirdOfTheDayUseCaseDefinition :
    (Scope, DefinitionParameters) -> GetLocationForBirdOfTheDayUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetLocationForBirdOfTheDayUseCase {
        // Kotlin allows the trailing comma after the last argument, and it adds no parameter. Keep
        // the four arguments in constructor order.
        return GetLocationForBirdOfTheDayUseCaseImpl(
            scope.get<GetCurrentLocationUseCase>(),
            scope.get<UpdateFrequencyDataUseCase>(),
            scope.get<GetExploreBirdsSettingsUseCase>(),
            scope.get<GetSavedLocationUseCase>(),
        )
    }
}
