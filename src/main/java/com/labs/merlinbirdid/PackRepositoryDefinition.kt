/*
 * Gives Koin a PackRepository constructed from the Android application.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.app.packs.v2.repository.PackRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PackRepositoryDefinition : (Scope, DefinitionParameters) -> PackRepository {
    override fun invoke(scope: Scope, params: DefinitionParameters): PackRepository {
        // androidApplication() needs the registered Android context to be an Application and
        // throws otherwise.
        return PackRepository(
            scope.androidApplication(),
        )
    }
}
