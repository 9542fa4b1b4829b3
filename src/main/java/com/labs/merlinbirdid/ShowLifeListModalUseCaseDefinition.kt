/*
 * Gives Koin a ShowLifeListModalUseCase, built as ShowLifeListModalUseCaseImpl over the Android
 * context.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.usecase.lifelist.ShowLifeListModalUseCase
import edu.nornedor.birds.merlin.usecase.lifelist.ShowLifeListModalUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShowLifeListModalUseCaseDefinition : (Scope, DefinitionParameters) -> ShowLifeListModalUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): ShowLifeListModalUseCase {
        // Only the Android context is needed, so this fails only when Koin has no Android context
        // registered.
        return ShowLifeListModalUseCaseImpl(
            context = scope.androidContext(),
        )
    }
}
