/*
 * Koin definition that supplies CurrentLocationRepository as a CurrentLocationRepositoryImpl built
 * from the Android context; the definition parameters go unused.
 */
package com.labs.merlinbirdid.soundid

import com.labs.merlinbirdid.core.location.repository.CurrentLocationRepository
import com.labs.merlinbirdid.core.location.repository.CurrentLocationRepositoryImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CurrentLocationRepositoryDefinition: (Scope, DefinitionParameters) -> CurrentLocationRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CurrentLocationRepository {
        // androidContext() needs the Koin application to have been started with an Android
        // context.
        return CurrentLocationRepositoryImpl(scope.androidContext())
    }
}
