/*
 * Koin definition that binds SpectrogramStorageDestination to
 * SpectrogramInternalStorageDestination, built from the Android context;
 * SoundLibraryRepositoryDefinition resolves this type.
 */
package com.labs.merlinbirdid.soundid

import edu.nornedor.birds.merlin.audio.spectrogram.SpectrogramStorageDestination
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SpectrogramStorageDestinationDefinition : (Scope, DefinitionParameters) -> SpectrogramStorageDestination {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SpectrogramStorageDestination {
        // SpectrogramInternalStorageDestination is referenced without an import, so it resolves
        // from this same package.
        return SpectrogramInternalStorageDestination(scope.androidContext())
    }
}
