/*
 * Koin definition that binds GetAvailableCommonNameLanguagesUseCase to a newly constructed
 * implementation, with no dependencies taken from the scope and the definition parameters ignored.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.settings.ui.languages.usecase.GetAvailableCommonNameLanguagesUseCase
import edu.nornedor.birds.merlin.settings.ui.languages.usecase.GetAvailableCommonNameLanguagesUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GetAvailableCommonNameLanguagesUseCaseDefinition : Function2<Scope, DefinitionParameters, GetAvailableCommonNameLanguagesUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetAvailableCommonNameLanguagesUseCase {
        // Each invoke returns a distinct object.
        return GetAvailableCommonNameLanguagesUseCaseImpl()
    }
}
