/*
 * Creates SelectLocationViewModel for Koin from the current location use case, the
 * LocationRepository and the location search use case, each resolved from the calling scope.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.core.location.usecase.GetCurrentLocationUseCase
import com.labs.merlinbirdid.core.location.usecase.SearchLocationsUseCase
import com.labs.merlinbirdid.repository.LocationRepository

import edu.nornedor.birds.merlin.location.ui.SelectLocationViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SelectLocationViewModelDefinition :
    Function2<
        Scope,
        DefinitionParameters,
        SelectLocationViewModel> {
  override fun invoke(
    scope: Scope,
    parameters: DefinitionParameters
  ): SelectLocationViewModel {
    // Each scope.get throws if its type has no definition, so all three must be registered before
    // this view model is requested.
    return SelectLocationViewModel(
      scope.get<GetCurrentLocationUseCase>(),
      scope.get<LocationRepository>(),
      scope.get<SearchLocationsUseCase>()
    )
  }
}
