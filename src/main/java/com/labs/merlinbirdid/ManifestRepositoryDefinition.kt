/*
 * Gives Koin a ManifestRepository obtained through ManifestRepository.getInstance instead of a
 * constructor.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.app.packs.v2.repository.ManifestRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ManifestRepositoryDefinition : (Scope, DefinitionParameters) -> ManifestRepository {
    override fun invoke(scope: Scope, params: DefinitionParameters): ManifestRepository {
        // Whether the same object comes back on each call is decided inside getInstance.
        return ManifestRepository.getInstance(context = scope.androidContext())
    }
}
