/*
 * Creates the MapPickerViewModel for Koin by injecting three location use cases from the
 * requesting scope: current position, address lookup and location search.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.core.location.usecase.GetAddressUseCase
import com.labs.merlinbirdid.core.location.usecase.GetCurrentLocationUseCase
import com.labs.merlinbirdid.core.location.usecase.SearchLocationsUseCase

import edu.nornedor.birds.merlin.location.ui.mappicker.MapPickerViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MapPickerViewModelDefinition : (Scope, DefinitionParameters) -> MapPickerViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): MapPickerViewModel {
        // The view model is built directly through its constructor, with no Android context passed
        // in.
        return MapPickerViewModel(
            scope.get<GetCurrentLocationUseCase>(),
            scope.get<GetAddressUseCase>(),
            scope.get<SearchLocationsUseCase>()
        )
    }
}
