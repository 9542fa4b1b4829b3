/*
 * Koin definition that satisfies GetThumbnailUseCase with GetBundledThumbnailUseCase, built from
 * the Android context.
 */
package com.labs.merlinbirdid.soundid

import edu.nornedor.birds.merlin.usecase.thumbnails.GetBundledThumbnailUseCase
import edu.nornedor.birds.merlin.usecase.thumbnails.GetThumbnailUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetThumbnailUseCaseDefinition: (Scope, DefinitionParameters) -> GetThumbnailUseCase {
    /**
     * The definition parameters are ignored and a new bundled implementation is returned on each
     * invoke.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GetThumbnailUseCase =
        GetBundledThumbnailUseCase(scope.androidContext())
}
