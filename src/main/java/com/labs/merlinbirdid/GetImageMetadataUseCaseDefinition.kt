/*
 * Gives Koin a GetImageMetadataUseCase by building GetImageMetadataUseCaseImpl from the Android
 * context and a GetAddressUseCase resolved from the same scope.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.core.location.usecase.GetAddressUseCase
import edu.nornedor.birds.merlin.usecase.photoid.GetImageMetadataUseCase
import edu.nornedor.birds.merlin.usecase.photoid.GetImageMetadataUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetImageMetadataUseCaseDefinition : (Scope, DefinitionParameters) -> GetImageMetadataUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetImageMetadataUseCase {
        // The context is read first. If GetAddressUseCase has no unqualified definition, the
        // lookup throws and no instance is returned.
        return GetImageMetadataUseCaseImpl(
            context = scope.androidContext(),
            getAddressUseCase = scope.get(clazz = GetAddressUseCase::class,
                parameters = null,
                qualifier = null),
        )
    }
}
