/*
 * Creates a RenameSoundLibraryItemUseCaseImpl for Koin from the scope's Android context and its
 * SoundLibraryRepository, in the same shape as the delete provider.
 */
package com.labs.merlinbirdid.soundid

import com.labs.merlinbirdid.soundid.soundlibrary.repository.SoundLibraryRepository
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.RenameSoundLibraryItemUseCase
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.RenameSoundLibraryItemUseCaseImpl

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RenameSoundLibraryItemUseCaseProvider : (Scope, DefinitionParameters) -> RenameSoundLibraryItemUseCase {

    /**
     * This requires Koin to be started with an Android context and to have a
     * SoundLibraryRepository definition. params is not read.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): RenameSoundLibraryItemUseCase =
        RenameSoundLibraryItemUseCaseImpl(
            scope.androidContext(),
            scope.get<SoundLibraryRepository>(),
        )
}
