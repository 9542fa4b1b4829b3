package edu.nornedor.birds.merlin.content.species_packs.install.usecase

/**
 * Suspends until done, so it must be called from a coroutine.
 */
internal interface WriteCaptionsUseCase {

  /**
   * Writes the photo and sound caption files, for the language of this app.
   *
   * @param speciesCode The species to write captions for.
   */
  suspend fun writeCaptions(speciesCode: String)

}
