/*
 * Assembles SpeciesAccountViewModel for Koin from five dependencies resolved left to right: the
 * bird data interactor and the species abundance, bird-of-the-day observed check, info modal and
 * life list bubble use cases.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.accounts.ui.SpeciesAccountViewModel
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.IsBirdOfTheDayObservedUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.ShowInfoModalUseCase
import edu.nornedor.birds.merlin.usecase.BirdDataInteractor
import edu.nornedor.birds.merlin.usecase.GetSpeciesAbundanceUseCase
import edu.nornedor.birds.merlin.usecase.account.ShowLifeListBubbleUseCase

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SpeciesAccountViewModelDefinition : Function2<Scope, DefinitionParameters, SpeciesAccountViewModel> {
    /**
     * The constructor takes these positionally, so reordering its parameters means reordering
     * these lookups; GetSpeciesAbundanceUseCase comes from GetSpeciesAbundanceUseCaseDefinition.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): SpeciesAccountViewModel =
            SpeciesAccountViewModel(scope.get<BirdDataInteractor>(), scope.get<GetSpeciesAbundanceUseCase>(), scope.get<IsBirdOfTheDayObservedUseCase>(), scope.get<ShowInfoModalUseCase>(), scope.get<ShowLifeListBubbleUseCase>())
}
