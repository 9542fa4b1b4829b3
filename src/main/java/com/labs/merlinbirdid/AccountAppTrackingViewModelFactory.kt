/*
 * Koin definition that creates AccountAppTrackingViewModel with no arguments, reading neither the
 * resolving scope nor the definition parameters, so it depends on nothing else in the container.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.accounts.ui.AccountAppTrackingViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AccountAppTrackingViewModelFactory : Function2<Scope, DefinitionParameters, AccountAppTrackingViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): AccountAppTrackingViewModel {
        return AccountAppTrackingViewModel()
    }
}
