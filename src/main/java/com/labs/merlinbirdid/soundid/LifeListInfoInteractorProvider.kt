/*
 * Wires a LifeListInfoInteractorImpl for Koin from the LifeListRepository and
 * GetCurrentUserUseCase in the scope, and exposes it as LifeListInfoInteractor.
 */
package com.labs.merlinbirdid.soundid

import edu.nornedor.birds.merlin.lifelist.repository.LifeListRepository
import edu.nornedor.birds.merlin.usecase.lifelist.LifeListInfoInteractor
import edu.nornedor.birds.merlin.usecase.lifelist.LifeListInfoInteractorImpl
import edu.nornedor.birds.merlin.usecase.user.GetCurrentUserUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LifeListInfoInteractorProvider : (Scope, DefinitionParameters) -> LifeListInfoInteractor {

    /**
     * GetCurrentUserUseCase is itself resolved through Koin, so it must be defined where this
     * scope can reach it. params is never read.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): LifeListInfoInteractor =
        LifeListInfoInteractorImpl(
            scope.get<LifeListRepository>(),
            scope.get<GetCurrentUserUseCase>(),
        )
}
