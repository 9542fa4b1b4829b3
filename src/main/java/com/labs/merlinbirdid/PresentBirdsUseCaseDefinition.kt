/*
 * Supplies GetPresentBirdsUseCaseImpl to Koin by combining the frequency repository with a
 * BirdPresenceClassifier, both looked up in the requesting scope.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.usecase.GetPresentBirdsUseCase
import com.labs.merlinbirdid.usecase.impl.GetPresentBirdsUseCaseImpl

import edu.nornedor.birds.merlin.frequency.repository.FrequencyRepositoryV2
import edu.nornedor.birds.merlin.geomodel.BirdPresenceClassifier

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PresentBirdsUseCaseDefinition : (Scope, DefinitionParameters) -> GetPresentBirdsUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetPresentBirdsUseCase {
        // The constructor fixes the argument order: frequency repository first, classifier second.
        return GetPresentBirdsUseCaseImpl(
            scope.get<FrequencyRepositoryV2>(),
            scope.get<BirdPresenceClassifier>()
        )
    }
}
