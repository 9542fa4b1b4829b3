/*
 * Supplies Koin with a GetCurrentUserUseCaseImpl built from the scope's Android context.
 * LifeListInfoInteractorProvider obtains its GetCurrentUserUseCase through Koin.
 */
package com.labs.merlinbirdid.soundid

import edu.nornedor.birds.merlin.usecase.user.GetCurrentUserUseCase
import edu.nornedor.birds.merlin.usecase.user.GetCurrentUserUseCaseImpl

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetCurrentUserUseCaseProvider : (Scope, DefinitionParameters) -> GetCurrentUserUseCase {

    /**
     * params is not read, and a new instance is built on each call.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): GetCurrentUserUseCase =
        GetCurrentUserUseCaseImpl(
            scope.androidContext())
}
