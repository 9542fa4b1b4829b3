/*
 * Looks up the species' manifest entry for the app locale and writes its photo and sound captions
 * to file through the two caption repositories, waiting for each Rx write in turn.
 */
package edu.nornedor.birds.merlin.content.species_packs.install.usecase

import com.labs.merlinbirdid.core.util.extensions.runWithFallback
import com.labs.merlinbirdid.core.util.extensions.toLanguageCode
import com.labs.merlinbirdid.core.util.i18n.LanguageManager

import edu.nornedor.birds.merlin.content.repository.ImageCaptionsRepository
import edu.nornedor.birds.merlin.content.repository.SoundCaptionsRepository
import edu.nornedor.birds.merlin.content.species_manifest.repository.SpeciesManifestRepository

import kotlinx.coroutines.rx2.await

internal class WriteCaptionsUseCaseImpl(
  private val imageCaptionsRepository: ImageCaptionsRepository,
  private val soundCaptionsRepository: SoundCaptionsRepository,
  private val speciesManifestRepository: SpeciesManifestRepository
) : WriteCaptionsUseCase {

  /**
   * Writes the photo and sound caption files, for the language of this app.
   *
   * @param speciesCode The species to write captions for.
   */
  override suspend fun writeCaptions(speciesCode: String) {
    val languageCode = LanguageManager.getAppLocaleString()
    // setOf drops the second string when both are equal and keeps insertion order, so the full
    // locale string comes first.
    val languages = setOf(languageCode, languageCode.toLanguageCode()).toList()
    // The lookup runs through runWithFallback with these languages and a non-null check; a null
    // result writes nothing.
    val manifestItem = runWithFallback(languages, { it != null }) { lang ->
      speciesManifestRepository.getSpeciesManifestItem(speciesCode, lang)
    }?.second
    val speciesCaptions = manifestItem?.captions
    speciesCaptions?.photoCaptions?.let {
      // Captions are keyed by the full locale string even when the other language found the
      // manifest; await finishes this write before the sound write starts.
      imageCaptionsRepository.saveCaptionsOnFile(speciesCode, mapOf(languageCode to it)).await()
    }
    speciesCaptions?.soundCaptions?.let {
      soundCaptionsRepository.saveCaptionsOnFile(speciesCode, mapOf(languageCode to it)).await()
    }
  }

}
