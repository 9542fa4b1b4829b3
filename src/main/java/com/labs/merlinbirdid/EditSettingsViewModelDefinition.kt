/*
 * Creates EditSettingsViewModel for Koin from eight dependencies resolved in the calling scope:
 * settings read and save use cases, location lookup, saving and address use cases, the current
 * user, the total bird count and frequency-data preparation.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.core.location.usecase.GetAddressUseCase
import com.labs.merlinbirdid.core.location.usecase.GetCurrentLocationUseCase

import edu.nornedor.birds.merlin.explore.settings.ui.EditSettingsViewModel
import edu.nornedor.birds.merlin.explore.settings.usecase.GetExploreBirdsSettingsUseCase
import edu.nornedor.birds.merlin.explore.settings.usecase.SaveExploreBirdsSettingsUseCase
import edu.nornedor.birds.merlin.explore.usecase.GetTotalBirdCountUseCase
import edu.nornedor.birds.merlin.explore.usecase.PrepareFrequencyDataForSettingsUseCase
import edu.nornedor.birds.merlin.location.usecase.SaveLocationUseCase
import edu.nornedor.birds.merlin.usecase.user.GetCurrentUserUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EditSettingsViewModelDefinition :
    Function2<Scope, DefinitionParameters, EditSettingsViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): EditSettingsViewModel {
    // Arguments are passed by position, so their order must match the view model constructor, and
    // each scope.get throws if its type has no Koin definition.
    return EditSettingsViewModel(
      scope.get<GetExploreBirdsSettingsUseCase>(),
      scope.get<SaveExploreBirdsSettingsUseCase>(),
      scope.get<GetCurrentLocationUseCase>(),
      scope.get<SaveLocationUseCase>(),
      scope.get<GetAddressUseCase>(),
      scope.get<GetCurrentUserUseCase>(),
      scope.get<GetTotalBirdCountUseCase>(),
      scope.get<PrepareFrequencyDataForSettingsUseCase>()
    )
  }
}
