/*
 * Builds a BirdIdResultsViewModel for Koin, handing it the Android Application taken from the
 * scope that resolves it.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.id.results.ui.BirdIdResultsViewModel

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

private object BirdIdResultsViewModelDefinition : (Scope, DefinitionParameters) -> BirdIdResultsViewModel {
    /**
     * Ignores any definition parameters passed in when the view model is resolved.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = BirdIdResultsViewModel(
        app = scope.androidApplication(),
    )
}
