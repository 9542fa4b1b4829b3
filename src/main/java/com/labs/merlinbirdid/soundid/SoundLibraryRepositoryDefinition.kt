/*
 * Koin definition that builds SoundLibraryRepositoryImpl from the Android context, the sound
 * library DAO of MerlinRoomDatabase and a SpectrogramStorageDestination resolved from the scope.
 */
package com.labs.merlinbirdid.soundid

import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.soundid.soundlibrary.repository.SoundLibraryRepository
import com.labs.merlinbirdid.soundid.soundlibrary.repository.SoundLibraryRepositoryImpl
import edu.nornedor.birds.merlin.audio.spectrogram.SpectrogramStorageDestination
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SoundLibraryRepositoryDefinition: (Scope, DefinitionParameters) -> SoundLibraryRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SoundLibraryRepository {
        // The DAO is obtained through MerlinRoomDatabase.getDatabase rather than from Koin; only
        // the storage destination comes from the container, where
        // SpectrogramStorageDestinationDefinition can supply it.
        return SoundLibraryRepositoryImpl(
            scope.androidContext(),
            MerlinRoomDatabase.getDatabase(scope.androidContext()).soundLibraryDao(),
            scope.get<SpectrogramStorageDestination>()
        )
    }
}
