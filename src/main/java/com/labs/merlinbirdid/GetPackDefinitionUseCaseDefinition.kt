/*
 * Koin definition that binds GetPackDefinitionUseCase to a newly constructed
 * GetPackDefinitionUseCaseImpl, with no scope dependencies or parameters.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.packs.usecase.GetPackDefinitionUseCase
import edu.nornedor.birds.merlin.packs.usecase.GetPackDefinitionUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GetPackDefinitionUseCaseDefinition : Function2<Scope, DefinitionParameters, GetPackDefinitionUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetPackDefinitionUseCase {
        // A new object on every invoke.
        return GetPackDefinitionUseCaseImpl()
    }
}
