/*
 * Koin definition that creates IdentifyViewModel with no constructor arguments, leaving the scope
 * and definition parameters unused.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.home.IdentifyViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object IdentifyViewModelFactory : Function2<Scope, DefinitionParameters, IdentifyViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): IdentifyViewModel {
        return IdentifyViewModel()
    }
}
