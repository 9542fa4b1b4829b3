/*
 * Gives Koin a LogCountInstalledPacksUseCase, built as its Impl around the Android Application
 * from the scope that resolves it.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.packs.usecase.LogCountInstalledPacksUseCase
import edu.nornedor.birds.merlin.packs.usecase.LogCountInstalledPacksUseCaseImpl

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LogCountInstalledPacksUseCaseDefinition :
    (Scope, DefinitionParameters) -> LogCountInstalledPacksUseCase {
    /**
     * Needs only the Application, so the scope must have been started with an Android context, or
     * androidApplication() throws.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        LogCountInstalledPacksUseCaseImpl(
            app = scope.androidApplication(),
        )
}
