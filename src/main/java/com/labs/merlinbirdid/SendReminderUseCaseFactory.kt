/*
 * Koin definition for SendReminderUseCase, assembling SendReminderUseCaseImpl from the Android
 * context, the reminder-content use case and the bird-of-the-day repository.
 */
package com.labs.merlinbirdid

import edu.nornedor.birds.merlin.home.birdoftheday.reminder.usecase.GetReminderContentUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.reminder.usecase.SendReminderUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.reminder.usecase.SendReminderUseCaseImpl
import edu.nornedor.birds.merlin.home.birdoftheday.repository.BirdOfTheDayRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SendReminderUseCaseFactory : Function2<Scope, DefinitionParameters, SendReminderUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): SendReminderUseCase {
        // The context comes from Koin's Android registration and the other two from type lookups,
        // and if any of the three is unavailable, creating this single fails.
        return SendReminderUseCaseImpl(
            scope.androidContext(),
            scope.get<GetReminderContentUseCase>(),
            scope.get<BirdOfTheDayRepository>()
        )
    }
}
