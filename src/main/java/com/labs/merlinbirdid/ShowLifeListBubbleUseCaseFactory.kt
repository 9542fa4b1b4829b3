/*
 * Koin definition that provides ShowLifeListBubbleUseCase as ShowLifeListBubbleUseCaseImpl built
 * from the Android context.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.usecase.account.ShowLifeListBubbleUseCase
import edu.nornedor.birds.merlin.usecase.account.ShowLifeListBubbleUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShowLifeListBubbleUseCaseFactory : Function2<Scope, DefinitionParameters, ShowLifeListBubbleUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ShowLifeListBubbleUseCase {
        // Registered as single, so the context is read once and the same instance goes to every
        // requester.
        return ShowLifeListBubbleUseCaseImpl(scope.androidContext())
    }
}
