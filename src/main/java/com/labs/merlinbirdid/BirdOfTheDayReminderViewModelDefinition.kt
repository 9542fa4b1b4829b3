/*
 * Builds a BirdOfTheDayReminderViewModel for Koin, taking its reminder-management use case from
 * the same scope.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.settings.ui.birdoftheday.BirdOfTheDayReminderViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

private object BirdOfTheDayReminderViewModelDefinition : (Scope, DefinitionParameters) -> BirdOfTheDayReminderViewModel {
    /**
     * The use case must already be bound in the scope, or scope.get() throws; parameters are
     * unused.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        BirdOfTheDayReminderViewModel(
            manageReminderUseCase = scope.get(),
        )
}
