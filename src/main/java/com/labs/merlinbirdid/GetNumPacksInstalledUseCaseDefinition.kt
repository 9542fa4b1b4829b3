/*
 * Gives Koin a GetNumPacksInstalledUseCase that wraps the PackRepository resolved from the scope.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.app.packs.v2.repository.PackRepository
import edu.nornedor.birds.merlin.usecase.packs.GetNumPacksInstalledUseCase
import edu.nornedor.birds.merlin.usecase.packs.GetNumPacksInstalledUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetNumPacksInstalledUseCaseDefinition : (Scope, DefinitionParameters) -> GetNumPacksInstalledUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetNumPacksInstalledUseCase {
        // In this package, PackRepositoryDefinition builds a PackRepository from the Android
        // application, so that definition must be resolvable from this scope.
        return GetNumPacksInstalledUseCaseImpl(
            packsRepository = scope.get(clazz = PackRepository::class,
                parameters = null,
                qualifier = null)
        )
    }
}
