/*
 * Koin definition supplying ShowInfoModalUseCase as ShowInfoModalUseCaseImpl over the Android
 * context.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.home.birdoftheday.usecase.ShowInfoModalUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.ShowInfoModalUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShowInfoModalUseCaseFactory : Function2<Scope, DefinitionParameters, ShowInfoModalUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ShowInfoModalUseCase {
        // BirdOfTheDayViewModelFactory requests this type, so every BirdOfTheDayViewModel receives
        // the single instance built here.
        return ShowInfoModalUseCaseImpl(scope.androidContext())
    }
}
