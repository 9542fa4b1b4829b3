/*
 * Koin definition that binds InstallPackUseCase to a newly constructed InstallPackUseCaseImpl,
 * taking nothing from the scope or the parameters.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.packs.usecase.InstallPackUseCase
import edu.nornedor.birds.merlin.packs.usecase.InstallPackUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object InstallPackUseCaseDefinition : Function2<Scope, DefinitionParameters, InstallPackUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): InstallPackUseCase {
        return InstallPackUseCaseImpl()
    }
}
