/*
 * Builds the use case that saves explore birds settings by wrapping the SettingsRepository
 * resolved from the calling Koin scope.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.explore.settings.repository.SettingsRepository
import edu.nornedor.birds.merlin.explore.settings.usecase.SaveExploreBirdsSettingsUseCase
import edu.nornedor.birds.merlin.explore.settings.usecase.SaveExploreBirdsSettingsUseCaseImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SaveExploreBirdsSettingsUseCaseDefinition :
    Function2<Scope, DefinitionParameters, SaveExploreBirdsSettingsUseCase> {
  override fun invoke(
    scope: Scope,
    parameters: DefinitionParameters
  ): SaveExploreBirdsSettingsUseCase {
    // Reading and saving both depend on the SettingsRepository type, so both use cases go through
    // the same storage implementation class.
    return SaveExploreBirdsSettingsUseCaseImpl(scope.get<SettingsRepository>())
  }
}
