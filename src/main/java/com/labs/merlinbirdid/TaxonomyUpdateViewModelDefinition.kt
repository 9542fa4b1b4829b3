/*
 * Koin definition that builds a TaxonomyUpdateViewModel from the Android Application held by the
 * scope, ignoring any definition parameters.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.settings.ui.TaxonomyUpdateViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TaxonomyUpdateViewModelDefinition : Function2<Scope, DefinitionParameters, TaxonomyUpdateViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): TaxonomyUpdateViewModel {
        // Needs the Application instance instead of a plain Context.
        return TaxonomyUpdateViewModel(
            scope.androidApplication()
        )
    }
}
