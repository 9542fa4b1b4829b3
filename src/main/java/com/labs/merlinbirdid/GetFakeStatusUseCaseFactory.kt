/*
 * Koin definition supplying GetFakeStatusUseCase as GetFakeStatusUseCaseImpl built from the
 * Android context.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.home.birdoftheday.usecase.GetFakeStatusUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.GetFakeStatusUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetFakeStatusUseCaseFactory : Function2<Scope, DefinitionParameters, GetFakeStatusUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetFakeStatusUseCase {
        // androidContext() needs a context registered when Koin was started, and without one this
        // call throws instead of returning a use case.
        return GetFakeStatusUseCaseImpl(scope.androidContext())
    }
}
