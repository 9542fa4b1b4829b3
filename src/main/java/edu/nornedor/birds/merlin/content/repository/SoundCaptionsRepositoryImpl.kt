/*
 * Fetches a species' sound captions from its manifest entry as an RxJava Maybe, trying several
 * languages through the manifest repository; the content directory use case goes to the base
 * captions repository.
 */
package edu.nornedor.birds.merlin.content.repository

import com.labs.merlinbirdid.core.util.extensions.runWithFallback
import com.labs.merlinbirdid.core.util.extensions.toLanguageCode
import edu.nornedor.birds.merlin.content.common.SpeciesManifestItem
import edu.nornedor.birds.merlin.content.species_manifest.repository.SpeciesManifestRepository
import edu.nornedor.birds.merlin.content.storage.usecase.GetContentDirectoryUseCase
import io.reactivex.Maybe
import kotlinx.coroutines.rx2.rxMaybe
import timber.log.Timber

class SoundCaptionsRepositoryImpl(
    getContentDirectoryUseCase: GetContentDirectoryUseCase,
    private val speciesManifestRepository: SpeciesManifestRepository
) : BaseCaptionsRepository(getContentDirectoryUseCase), SoundCaptionsRepository {

    /**
     * Overrides the base class's legacy captions directory name with the sound-specific folder.
     */
    override val LEGACY_CAPTIONS_DIR_NAME = "sound_captions"

    override fun getCaptionsFromSpeciesManifest(
        speciesCode: String,
        locale: String
    ): Maybe<Map<String, String>> {
        // rxMaybe runs the block as a coroutine, and a null result completes the Maybe empty.
        return rxMaybe {
            // Try the full locale, then its language code, then English
            val preferredLanguages: Set<String> =
                setOf(locale, locale.toLanguageCode(), "en")

            // setOf keeps order and drops repeats, so a locale equal to "en" is queried once; an
            // item is accepted only if its sound captions are non-empty.
            val liteManifestItemResult = preferredLanguages.toList().runWithFallback(
                { !it?.captions?.soundCaptions.isNullOrEmpty() },
                { speciesManifestRepository.getSpeciesManifestItem(speciesCode, it) })

            liteManifestItemResult?.second?.let { liteManifestItem: SpeciesManifestItem ->
                Timber.v(
                    "getCaptionsFromSpeciesManifest(): $speciesCode, ${liteManifestItemResult.first}, ${liteManifestItem.captions?.soundCaptions}"
                )

                // When no language yields such an item, the let returns null and the Maybe is
                // empty.
                liteManifestItem.captions?.soundCaptions
            }
        }
    }
}
