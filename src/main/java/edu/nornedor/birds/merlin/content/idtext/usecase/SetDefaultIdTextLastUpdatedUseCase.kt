package edu.nornedor.birds.merlin.content.idtext.usecase

/**
 * If the English id texts have no last-updated time stored (or only DEFAULT_TIMESTAMP),
 * sets it to DEFAULT_ID_TEXT_LAST_UPDATED.
 */
interface SetDefaultIdTextLastUpdatedUseCase {
    /**
     * Only the English ("en") entry is checked and written; other locales stay untouched.
     */
    suspend fun setDefaultIdTextLastUpdated()
}
