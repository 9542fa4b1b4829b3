/*
 * Gives Koin a GetLifelistCountUseCase by wiring GetLifelistCountUseCaseImpl to a
 * LifelistRepository and a GetCurrentUserUseCase, both resolved from the calling scope.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.repository.LifelistRepository
import edu.nornedor.birds.merlin.usecase.lifelist.GetLifelistCountUseCase
import edu.nornedor.birds.merlin.usecase.lifelist.GetLifelistCountUseCaseImpl
import edu.nornedor.birds.merlin.usecase.user.GetCurrentUserUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetLifelistCountUseCaseDefinition : (Scope, DefinitionParameters) -> GetLifelistCountUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetLifelistCountUseCase {
        // Both lookups use no qualifier. GetCurrentUserUseCase is the same type that
        // SettingsViewModelDefinition resolves, so both receive whatever that one definition
        // supplies.
        return GetLifelistCountUseCaseImpl(
            repository = scope.get(clazz = LifelistRepository::class,
                parameters = null,
                qualifier = null),
            getCurrentUserUseCase = scope.get(clazz = GetCurrentUserUseCase::class,
                parameters = null,
                qualifier = null),
        )
    }
}
