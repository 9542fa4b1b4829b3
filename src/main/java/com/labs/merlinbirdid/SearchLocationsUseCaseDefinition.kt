/*
 * Koin definition that binds SearchLocationsUseCase to a SearchLocationsUseCaseImpl constructed
 * from the Android context; the definition parameters are never read.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.core.location.usecase.SearchLocationsUseCase
import com.labs.merlinbirdid.core.location.usecase.SearchLocationsUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SearchLocationsUseCaseDefinition : Function2<Scope, DefinitionParameters, SearchLocationsUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): SearchLocationsUseCase {
        // Resolving the context throws if Koin was started without an Android context.
        return SearchLocationsUseCaseImpl(
            scope.androidContext()
        )
    }
}
