/*
 * Answers requests for SetIdFlowLocationUseCase with a newly constructed
 * SetIdFlowLocationUseCaseImpl, which takes no dependencies, so neither the scope nor the
 * parameters are used.
 */
package com.labs.merlinbirdid.soundid

import edu.nornedor.birds.merlin.usecase.SetIdFlowLocationUseCase
import edu.nornedor.birds.merlin.usecase.SetIdFlowLocationUseCaseImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SetIdFlowLocationUseCaseDefinition : (Scope, DefinitionParameters) -> SetIdFlowLocationUseCase {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): SetIdFlowLocationUseCase {
        return SetIdFlowLocationUseCaseImpl()
    }
}
