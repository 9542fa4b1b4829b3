/*
 * Koin definition that constructs a new CheckDiskSpaceUseCaseImpl on each invoke, using neither
 * the scope nor the definition parameters.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.packs.usecase.CheckDiskSpaceUseCase
import edu.nornedor.birds.merlin.packs.usecase.CheckDiskSpaceUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CheckDiskSpaceUseCaseDefinition : Function2<Scope, DefinitionParameters, CheckDiskSpaceUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): CheckDiskSpaceUseCase {
        // Whether this instance is shared depends on how Koin registers the definition.
        return CheckDiskSpaceUseCaseImpl()
    }
}
