/*
 * Builds the use case that reads explore birds settings by combining the installed packs lookup
 * with the SettingsRepository, which SettingsRepositoryDefinition constructs from the Android
 * context.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.explore.settings.repository.SettingsRepository
import edu.nornedor.birds.merlin.explore.settings.usecase.GetExploreBirdsSettingsUseCase
import edu.nornedor.birds.merlin.explore.settings.usecase.GetExploreBirdsSettingsUseCaseImpl
import edu.nornedor.birds.merlin.usecase.packs.GetInstalledPacksUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetExploreBirdsSettingsUseCaseDefinition :
    Function2<Scope, DefinitionParameters, GetExploreBirdsSettingsUseCase> {
  /**
   * The installed packs use case is passed before the repository, matching the constructor's
   * parameter order.
   */
  override fun invoke(
    scope: Scope,
    parameters: DefinitionParameters
  ): GetExploreBirdsSettingsUseCase = GetExploreBirdsSettingsUseCaseImpl(
        scope.get<GetInstalledPacksUseCase>(),
    scope.get<SettingsRepository>()
    )
}
