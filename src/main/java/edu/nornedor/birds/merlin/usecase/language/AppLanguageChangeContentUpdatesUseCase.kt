package edu.nornedor.birds.merlin.usecase.language

/**
 * Handles the operations required to update in-app text and data when the user changes the
 * app-level language.
 */
interface AppLanguageChangeContentUpdatesUseCase {

  /**
   * Called after the app-level language has changed, to refresh content for the new language.
   */
  suspend fun onAppLanguageChanged()

}
