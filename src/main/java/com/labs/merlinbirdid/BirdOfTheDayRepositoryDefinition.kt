/*
 * Creates the BirdOfTheDayRepository for Koin from the application's Android context alone.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.home.birdoftheday.repository.BirdOfTheDayRepository
import edu.nornedor.birds.merlin.home.birdoftheday.repository.BirdOfTheDayRepositoryImpl

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BirdOfTheDayRepositoryDefinition : (Scope, DefinitionParameters) -> BirdOfTheDayRepository {
    override fun invoke(scope: Scope, params: DefinitionParameters): BirdOfTheDayRepository {
        // androidContext() works only if the Koin application was started with an Android context;
        // otherwise resolution fails here.
        return BirdOfTheDayRepositoryImpl(scope.androidContext())
    }
}
