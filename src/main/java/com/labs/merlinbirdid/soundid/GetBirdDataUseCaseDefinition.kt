/*
 * Answers requests for GetBirdDataUseCase by constructing a fresh instance with no arguments on
 * each invoke, because it needs nothing from the scope or the parameters.
 */
package com.labs.merlinbirdid.soundid

import com.labs.merlinbirdid.app.savebird.save.usecase.GetBirdDataUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetBirdDataUseCaseDefinition : (Scope, DefinitionParameters) -> GetBirdDataUseCase {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): GetBirdDataUseCase {
        return GetBirdDataUseCase()
    }
}
