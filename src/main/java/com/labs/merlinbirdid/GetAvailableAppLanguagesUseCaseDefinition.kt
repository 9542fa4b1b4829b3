/*
 * Koin definition that binds GetAvailableAppLanguagesUseCase to a newly constructed
 * GetAvailableAppLanguagesUseCaseImpl, with no dependencies taken from the scope and the
 * definition parameters ignored.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.settings.ui.languages.usecase.GetAvailableAppLanguagesUseCase
import edu.nornedor.birds.merlin.settings.ui.languages.usecase.GetAvailableAppLanguagesUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GetAvailableAppLanguagesUseCaseDefinition : Function2<Scope, DefinitionParameters, GetAvailableAppLanguagesUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetAvailableAppLanguagesUseCase {
        return GetAvailableAppLanguagesUseCaseImpl()
    }
}
