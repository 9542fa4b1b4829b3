/*
 * Koin definition that builds LifelistRepository from the Application held by Koin, and
 * androidApplication() throws if no Android context was registered at startup.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.repository.LifelistRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LifelistRepositoryFactory : Function2<Scope, DefinitionParameters, LifelistRepository> {
    override fun invoke(scope: Scope, params: DefinitionParameters): LifelistRepository {
        return LifelistRepository(scope.androidApplication())
    }
}
