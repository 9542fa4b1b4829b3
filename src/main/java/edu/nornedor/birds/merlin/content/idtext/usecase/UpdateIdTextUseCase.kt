package edu.nornedor.birds.merlin.content.idtext.usecase

/**
 * Updates the locally stored ID text.
 */
interface UpdateIdTextUseCase {
    /**
     * forceUpdate is false when the caller omits it.
     */
    suspend fun update(forceUpdate: Boolean = false)
}
