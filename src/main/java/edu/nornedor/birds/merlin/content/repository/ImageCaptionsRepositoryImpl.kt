/*
 * Image-captions variant of BaseCaptionsRepository: it names the legacy captions directory and
 * supplies captions from the species manifest. The manifest lookup tries the full locale, then its
 * language code, then "en".
 */
package edu.nornedor.birds.merlin.content.repository

import com.labs.merlinbirdid.core.util.extensions.runWithFallback
import com.labs.merlinbirdid.core.util.extensions.toLanguageCode
import edu.nornedor.birds.merlin.content.species_manifest.repository.SpeciesManifestRepository
import edu.nornedor.birds.merlin.content.storage.usecase.GetContentDirectoryUseCase
import io.reactivex.Maybe
import kotlinx.coroutines.rx2.rxMaybe
import timber.log.Timber

class ImageCaptionsRepositoryImpl(
    getContentDirectoryUseCase: GetContentDirectoryUseCase,
    internal val speciesManifestRepository: SpeciesManifestRepository
) : BaseCaptionsRepository(getContentDirectoryUseCase),
    ImageCaptionsRepository {

    override val LEGACY_CAPTIONS_DIR_NAME = "image_captions"

    override fun getCaptionsFromSpeciesManifest(
        speciesCode: String,
        locale: String
    ): Maybe<Map<String, String>> {
        // rxMaybe completes empty when the block yields null, so a missing manifest item or
        // missing captions gives an empty Maybe, not an error.
        return rxMaybe {
            Timber.v("getCaptionsFromSpeciesManifest(): $speciesCode $locale")

            run {
                val languageCode = locale.toLanguageCode()
                // A set keeps insertion order and drops repeats, so locale "en" is looked up only
                // once.
                val searchOrder = setOf(locale, languageCode, "en")

                runWithFallback(searchOrder.toList(), {
                    // A manifest item only passes when it has at least one photo caption; a null
                    // item fails.
                    it?.captions?.photoCaptions?.isNotEmpty() ?: false
                }) { code ->
                    speciesManifestRepository.getSpeciesManifestItem(speciesCode, code)
                }?.let {
                    // first is the code that was logged as used, second the manifest item it
                    // returned.
                    val manifestItem = it.second
                    if (manifestItem != null) {
                        Timber.v("getCaptionsFromSpeciesManifest(): $speciesCode, ${it.first}, ${manifestItem.captions?.photoCaptions}")
                        manifestItem.captions?.photoCaptions
                    } else null
                }
            }
        }
    }
}
