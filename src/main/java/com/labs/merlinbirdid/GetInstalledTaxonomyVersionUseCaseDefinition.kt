/*
 * Gives Koin the installed-taxonomy-version use case, built from the Android context alone.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.taxonomy.GetInstalledTaxonomyVersionUseCase
import com.labs.merlinbirdid.taxonomy.GetInstalledTaxonomyVersionUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetInstalledTaxonomyVersionUseCaseDefinition : (Scope, DefinitionParameters) -> GetInstalledTaxonomyVersionUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetInstalledTaxonomyVersionUseCase {
        // SettingsViewModelDefinition resolves this type, so a missing Android context fails there
        // as well.
        return GetInstalledTaxonomyVersionUseCaseImpl(context =  scope.androidContext())
    }
}
