/*
 * Produces LoadBirdOfTheDayUseCaseImpl for Koin and gives it the Android context plus five
 * collaborators taken from the requesting scope. These cover the location for the bird of the day,
 * the bird-of-the-day use case, installed packs, location services info and a default
 * bird-of-the-day interactor.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.core.location.usecase.GetLocationServicesInfoUseCase

import edu.nornedor.birds.merlin.home.birdoftheday.usecase.DefaultBirdOfTheDayInteractor
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.GetBirdOfTheDayUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.GetLocationForBirdOfTheDayUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.LoadBirdOfTheDayUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.LoadBirdOfTheDayUseCaseImpl
import edu.nornedor.birds.merlin.usecase.packs.GetInstalledPacksUseCase

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LoadBirdOfTheDayUseCaseDefinition : (Scope, DefinitionParameters) -> LoadBirdOfTheDayUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): LoadBirdOfTheDayUseCase {
        // This needs a started Koin app with an Android context and all five types registered. Any
        // gap throws when this use case is requested.
        return LoadBirdOfTheDayUseCaseImpl(
            scope.androidContext(),
            scope.get<GetLocationForBirdOfTheDayUseCase>(),
            scope.get<GetBirdOfTheDayUseCase>(),
            scope.get<GetInstalledPacksUseCase>(),
            scope.get<GetLocationServicesInfoUseCase>(),
            scope.get<DefaultBirdOfTheDayInteractor>()
        )
    }
}
