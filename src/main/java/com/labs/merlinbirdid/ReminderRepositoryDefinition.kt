/*
 * Binds ReminderRepository to its Impl for Koin, built around the Android Context of the scope
 * that resolves it.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.home.birdoftheday.reminder.repository.ReminderRepository
import edu.nornedor.birds.merlin.home.birdoftheday.reminder.repository.ReminderRepositoryImpl

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReminderRepositoryDefinition : (Scope, DefinitionParameters) -> ReminderRepository {
    /**
     * Uses androidContext rather than the Application; ManageReminderUseCaseDefinition looks up a
     * ReminderRepository by type, and this definition can supply it.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ReminderRepositoryImpl(
        context = scope.androidContext(),
    )
}
