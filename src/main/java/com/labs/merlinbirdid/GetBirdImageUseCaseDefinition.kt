/*
 * Gives Koin a GetBirdImageUseCase, built as GetBirdImageUseCaseImpl over the Android context
 * registered with Koin.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.usecase.image.GetBirdImageUseCase
import edu.nornedor.birds.merlin.usecase.image.GetBirdImageUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetBirdImageUseCaseDefinition : (Scope, DefinitionParameters) -> GetBirdImageUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetBirdImageUseCase {
        // androidContext() throws if Koin was started without an Android context.
        return GetBirdImageUseCaseImpl(
            context = scope.androidContext(),
        )
    }
}
