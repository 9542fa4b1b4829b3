/*
 * Builds a BundleNuggetUseCase for Koin as a plain function object: invoke constructs a new
 * BundleNuggetUseCaseImpl around the GetNuggetsUseCase resolved from the calling scope and ignores
 * the definition parameters.
 */
package com.labs.merlinbirdid.soundid

import com.labs.merlinbirdid.soundid.usecase.BundleNuggetUseCase
import com.labs.merlinbirdid.soundid.usecase.BundleNuggetUseCaseImpl

import edu.nornedor.birds.merlin.nuggets.usecase.GetNuggetsUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BundleNuggetUseCaseDefinition : (Scope, DefinitionParameters) -> BundleNuggetUseCase {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): BundleNuggetUseCase {
        return BundleNuggetUseCaseImpl(
            scope.get<GetNuggetsUseCase>()
        )
    }
}
