package edu.nornedor.birds.merlin.startup.usecase

/**
 * Starts the content-update chain when content was not updated today, or when forced.
 */
interface StartupContentUpdatesUseCase {
    fun updateContent(forceUpdate: Boolean = false)
}
