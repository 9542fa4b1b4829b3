/*
 * Builds the BirdDataInteractor for Koin from the Android context and seven collaborators, all
 * taken from the requesting scope, and hands them to BirdDataInteractorImpl. Koin calls invoke
 * whenever it resolves this definition. Each scope.get looks up another registered definition, so
 * all of these types must be declared in the same Koin graph, or resolution throws at runtime.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.app.savebird.save.usecase.GetBirdDataUseCase
import com.labs.merlinbirdid.swarovski.falke.photoid.usecase.GetBirdWithMediaUseCase
import com.labs.merlinbirdid.usecase.GetBirdSoundsUseCase

import edu.nornedor.birds.merlin.home.birdoftheday.repository.BirdOfTheDayRepository
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.IsBirdOfTheDayObservedUseCase
import edu.nornedor.birds.merlin.usecase.BirdDataInteractor
import edu.nornedor.birds.merlin.usecase.BirdDataInteractorImpl
import edu.nornedor.birds.merlin.usecase.lifelist.LifeListInfoInteractor
import edu.nornedor.birds.merlin.usecase.thumbnails.GetThumbnailUseCase

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BirdDataInteractorDefinition : (Scope, DefinitionParameters) -> BirdDataInteractor {
    override fun invoke(scope: Scope, params: DefinitionParameters): BirdDataInteractor {
        // Arguments are positional, so their order must match the constructor's parameter order.
        return BirdDataInteractorImpl(
            scope.androidContext(),
            scope.get<GetThumbnailUseCase>(),
            scope.get<GetBirdSoundsUseCase>(),
            scope.get<GetBirdDataUseCase>(),
            scope.get<LifeListInfoInteractor>(),
            scope.get<GetBirdWithMediaUseCase>(),
            scope.get<BirdOfTheDayRepository>(),
            scope.get<IsBirdOfTheDayObservedUseCase>()
        )
    }
}
