/*
 * Supplies FrequencyRepositoryV2 as a FrequencyRepositoryImpl built from the Android context, so
 * consumers such as the frequency use cases see only the interface.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.frequency.repository.FrequencyRepositoryImpl
import edu.nornedor.birds.merlin.frequency.repository.FrequencyRepositoryV2
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FrequencyRepositoryV2Definition : Function2<Scope, DefinitionParameters, FrequencyRepositoryV2> {
    override fun invoke(scope: Scope, params: DefinitionParameters): FrequencyRepositoryV2 {
        // Throws at resolution time if Koin was started without an Android context.
        return FrequencyRepositoryImpl(
            scope.androidContext()
        )
    }
}
