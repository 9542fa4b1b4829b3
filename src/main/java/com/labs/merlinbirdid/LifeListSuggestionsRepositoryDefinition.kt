/*
 * Gives Koin a LifeListSuggestionsRepository, built as LifeListSuggestionsRepositoryImpl over the
 * Android context.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.lifelist.suggestions.repository.LifeListSuggestionsRepository
import edu.nornedor.birds.merlin.lifelist.suggestions.repository.LifeListSuggestionsRepositoryImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LifeListSuggestionsRepositoryDefinition : (Scope, DefinitionParameters) -> LifeListSuggestionsRepository {
    override fun invoke(scope: Scope, params: DefinitionParameters): LifeListSuggestionsRepository {
        // No other dependencies are resolved, so the only thing this needs is an Android context
        // registered with Koin.
        return LifeListSuggestionsRepositoryImpl(context = scope.androidContext())
    }
}
