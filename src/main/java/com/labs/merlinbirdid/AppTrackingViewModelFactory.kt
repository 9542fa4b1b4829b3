/*
 * Koin definition that constructs AppTrackingViewModel with no arguments, ignoring both the scope
 * and any parameters passed when the view model is requested.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.obs.save.ui.AppTrackingViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AppTrackingViewModelFactory : Function2<Scope, DefinitionParameters, AppTrackingViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): AppTrackingViewModel {
        return AppTrackingViewModel()
    }
}
