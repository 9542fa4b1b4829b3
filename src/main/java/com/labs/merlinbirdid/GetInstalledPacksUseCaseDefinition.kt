/*
 * Builds GetInstalledPacksUseCase on top of the PackRepository registered in Koin, resolving that
 * repository when the definition runs rather than when it is declared.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.app.packs.v2.repository.PackRepository
import edu.nornedor.birds.merlin.usecase.packs.GetInstalledPacksUseCase
import edu.nornedor.birds.merlin.usecase.packs.GetInstalledPacksUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GetInstalledPacksUseCaseDefinition : Function2<Scope, DefinitionParameters, GetInstalledPacksUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetInstalledPacksUseCase {
        return GetInstalledPacksUseCaseImpl(
            scope.get<PackRepository>()
        )
    }
}
