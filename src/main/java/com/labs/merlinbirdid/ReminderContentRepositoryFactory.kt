/*
 * Koin definition that exposes ReminderContentRepository as ReminderContentRepositoryImpl
 * constructed with the Android context.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.home.birdoftheday.reminder.repository.ReminderContentRepository
import edu.nornedor.birds.merlin.home.birdoftheday.reminder.repository.ReminderContentRepositoryImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReminderContentRepositoryFactory : Function2<Scope, DefinitionParameters, ReminderContentRepository> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ReminderContentRepository {
        // Declared single in the app module, so one repository instance keeps this context for the
        // life of the container.
        return ReminderContentRepositoryImpl(scope.androidContext())
    }
}
