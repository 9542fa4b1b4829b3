package edu.nornedor.birds.merlin.usecase.packs

/**
 * Determines if the current user was an existing, legacy pack user.
 */
interface GetLegacyPackUserUseCase {
  /**
   * Read synchronously from shared preferences.
   */
  fun isLegacyPackUser(): Boolean
}
