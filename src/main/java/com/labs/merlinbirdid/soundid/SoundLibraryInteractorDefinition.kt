/*
 * Koin definition binding SoundLibraryInteractor to SoundLibraryInteractorImpl, which receives the
 * sound library repository and the file-system sync use case from the scope.
 */
package com.labs.merlinbirdid.soundid

import com.labs.merlinbirdid.soundid.soundlibrary.repository.SoundLibraryRepository
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.SoundLibraryInteractor
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.SoundLibraryInteractorImpl
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.SyncWithFileSystemUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SoundLibraryInteractorDefinition: (Scope, DefinitionParameters) -> SoundLibraryInteractor{
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SoundLibraryInteractor {
        // Resolving the interactor first resolves both dependencies; a missing binding for either
        // one fails the whole lookup.
        return SoundLibraryInteractorImpl(
            scope.get<SoundLibraryRepository>(),
            scope.get<SyncWithFileSystemUseCase>()
        )
    }
}
