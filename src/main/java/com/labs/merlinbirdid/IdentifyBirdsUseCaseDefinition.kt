/*
 * Binds IdentifyBirdsUseCase to its Impl for Koin, passing a frequency repository and a bird-data
 * interactor taken from the scope.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.id.classic.usecase.IdentifyBirdsUseCase
import edu.nornedor.birds.merlin.id.classic.usecase.IdentifyBirdsUseCaseImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

private object IdentifyBirdsUseCaseDefinition : (Scope, DefinitionParameters) -> IdentifyBirdsUseCase {
    /**
     * Callers receive the interface type, so the concrete class stays hidden behind the function
     * type's return.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = IdentifyBirdsUseCaseImpl(
        frequencyRepository = scope.get(),
        birdDataInteractor = scope.get(),

    )
}
