/*
 * Binds ManageReminderUseCase to its Impl for Koin, giving it the Android Context and a reminder
 * repository from the scope.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.home.birdoftheday.reminder.usecase.ManageReminderUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.reminder.usecase.ManageReminderUseCaseImpl

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ManageReminderUseCaseDefinition : (Scope, DefinitionParameters) -> ManageReminderUseCase {
    /**
     * The repository is looked up by type, so it comes from whatever ReminderRepository definition
     * is registered, such as ReminderRepositoryDefinition.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        ManageReminderUseCaseImpl(
            context = scope.androidContext(),
            reminderRepository = scope.get()
        )
}
