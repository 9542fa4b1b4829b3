/*
 * Builds reminder content by fetching the title list and then the message list from the
 * repository, then picking one entry from each at random. An error from either fetch passes
 * through unchanged.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.reminder.usecase

import edu.nornedor.birds.merlin.home.birdoftheday.reminder.data.ReminderContent
import edu.nornedor.birds.merlin.home.birdoftheday.reminder.repository.ReminderContentRepository

import io.reactivex.Single

internal class GetReminderContentUseCaseImpl(
    private val repository: ReminderContentRepository
) : GetReminderContentUseCase {

    override fun getReminderContent(): Single<ReminderContent> {
        return repository.getTitles()
            .flatMap { titles ->
                repository.getMessages()
                    .map { messages ->
                        val title = titles.randomOrNull().orEmpty()
                        val message = messages.randomOrNull().orEmpty()
                        ReminderContent(title = title, body = message)
                    }
            }
    }

}
