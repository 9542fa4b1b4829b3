/*
 * Binds the GetReminderContentUseCase interface to its Impl for Koin, giving it a repository taken
 * from the scope.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.home.birdoftheday.reminder.usecase.GetReminderContentUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.reminder.usecase.GetReminderContentUseCaseImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Being internal, this definition can be used by code elsewhere in the same module.
 */
internal object GetReminderContentUseCaseDefinition : (Scope, DefinitionParameters) -> GetReminderContentUseCase {
    /**
     * Returns the Impl type, which fits the interface declared as the function's return type.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        GetReminderContentUseCaseImpl(
            repository = scope.get()
        )
}
