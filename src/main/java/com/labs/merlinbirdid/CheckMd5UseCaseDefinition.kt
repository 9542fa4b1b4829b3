/*
 * Koin definition that constructs a new CheckMd5UseCaseImpl on each invoke, taking no dependencies
 * from the scope or the parameters.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.packs.usecase.CheckMd5UseCase
import edu.nornedor.birds.merlin.packs.usecase.CheckMd5UseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CheckMd5UseCaseDefinition : Function2<Scope, DefinitionParameters, CheckMd5UseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): CheckMd5UseCase {
        return CheckMd5UseCaseImpl()
    }
}
