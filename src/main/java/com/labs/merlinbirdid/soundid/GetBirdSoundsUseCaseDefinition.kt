/*
 * Koin definition binding the GetBirdSoundsUseCase interface to GetBirdSoundsUseCaseImpl,
 * constructed from the Android context with no other dependencies.
 */
package com.labs.merlinbirdid.soundid

import com.labs.merlinbirdid.usecase.GetBirdSoundsUseCase
import com.labs.merlinbirdid.usecase.impl.GetBirdSoundsUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetBirdSoundsUseCaseDefinition: (Scope, DefinitionParameters) -> GetBirdSoundsUseCase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GetBirdSoundsUseCase {
        // Callers that ask for the interface receive this implementation.
        return GetBirdSoundsUseCaseImpl(scope.androidContext())
    }
}
