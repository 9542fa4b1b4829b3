/*
 * Builds a SyncWithFileSystemUseCaseImpl for Koin from the Android context and the
 * SoundLibraryRepository in the scope, the same inputs the rename and delete providers take.
 */
package com.labs.merlinbirdid.soundid

import com.labs.merlinbirdid.soundid.soundlibrary.repository.SoundLibraryRepository
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.SyncWithFileSystemUseCase
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.SyncWithFileSystemUseCaseImpl

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SyncWithFileSystemUseCaseProvider : (Scope, DefinitionParameters) -> SyncWithFileSystemUseCase {

    /**
     * androidContext() throws if Koin lacks an Android context, and params goes unused.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): SyncWithFileSystemUseCase =
        SyncWithFileSystemUseCaseImpl(
            scope.androidContext(),
            scope.get<SoundLibraryRepository>(),
        )
}
