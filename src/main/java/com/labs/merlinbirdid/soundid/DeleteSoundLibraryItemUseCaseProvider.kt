/*
 * Creates a DeleteSoundLibraryItemUseCaseImpl for Koin, passing it the Android context and the
 * SoundLibraryRepository taken from the resolving scope.
 */
package com.labs.merlinbirdid.soundid

import com.labs.merlinbirdid.soundid.soundlibrary.repository.SoundLibraryRepository
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.DeleteSoundLibraryItemUseCase
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.DeleteSoundLibraryItemUseCaseImpl

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DeleteSoundLibraryItemUseCaseProvider : (Scope, DefinitionParameters) -> DeleteSoundLibraryItemUseCase {

    /**
     * androidContext() needs Koin to have been started with an Android context, and params is
     * never read.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): DeleteSoundLibraryItemUseCase =
        DeleteSoundLibraryItemUseCaseImpl(
            scope.androidContext(),
            scope.get<SoundLibraryRepository>(),
        )
}
