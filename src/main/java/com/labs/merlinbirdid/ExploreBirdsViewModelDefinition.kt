/*
 * Creates ExploreBirdsViewModel for Koin from six dependencies resolved in the calling scope,
 * among them the insufficient-frequency-data counter and the bird list use case that definitions
 * in this package construct.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.core.location.usecase.GetCurrentLocationUseCase

import edu.nornedor.birds.merlin.explore.ui.ExploreBirdsViewModel
import edu.nornedor.birds.merlin.explore.usecase.CountBirdsWithInsufficientFrequencyDataUseCase
import edu.nornedor.birds.merlin.explore.usecase.GetExploreBirdsListUseCase
import edu.nornedor.birds.merlin.explore.usecase.PrepareFrequencyDataForSettingsUseCase
import edu.nornedor.birds.merlin.usecase.lifelist.GetLifelistCountUseCase
import edu.nornedor.birds.merlin.usecase.user.GetCurrentUserUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ExploreBirdsViewModelDefinition :
    Function2<Scope, DefinitionParameters, ExploreBirdsViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ExploreBirdsViewModel {
    // This view model asks for the same PrepareFrequencyDataForSettingsUseCase type as
    // EditSettingsViewModel, and whether both get one instance depends on how that type is
    // registered.
    return ExploreBirdsViewModel(
      scope.get<GetCurrentUserUseCase>(),
      scope.get<GetCurrentLocationUseCase>(),
      scope.get<GetLifelistCountUseCase>(),
      scope.get<CountBirdsWithInsufficientFrequencyDataUseCase>(),
      scope.get<GetExploreBirdsListUseCase>(),
      scope.get<PrepareFrequencyDataForSettingsUseCase>()
    )
  }
}
