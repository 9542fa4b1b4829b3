/*
 * Supplies RecordAudioNotificationManager as RecordAudioNotificationManagerImpl built from the
 * Android context, so callers depend only on the interface.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.soundid.live.RecordAudioNotificationManagerImpl
import edu.nornedor.birds.merlin.audio.record.service.RecordAudioNotificationManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RecordAudioNotificationManagerDefinition : Function2<Scope, DefinitionParameters, RecordAudioNotificationManager> {
    override fun invoke(scope: Scope, params: DefinitionParameters): RecordAudioNotificationManager {
        // Needs Koin to have been started with an Android context, otherwise resolution throws.
        return RecordAudioNotificationManagerImpl(
            scope.androidContext()
        )
    }
}
