/*
 * Decides whether the species manifest offers a newer taxonomy than the installed one. It looks up
 * the manifest version for the full locale first, then for its language code. It then awaits the
 * installed version from the Rx use case and compares the two values as floats.
 */
package edu.nornedor.birds.merlin.startup.usecase

import com.labs.merlinbirdid.core.util.extensions.runWithFallback
import com.labs.merlinbirdid.core.util.extensions.toLanguageCode
import com.labs.merlinbirdid.taxonomy.GetInstalledTaxonomyVersionUseCase
import edu.nornedor.birds.merlin.content.species_manifest.repository.SpeciesManifestRepository
import kotlinx.coroutines.rx2.await
import timber.log.Timber

internal class IsTaxonomyUpdateRequiredUseCaseImpl(
    private val speciesManifestRepository: SpeciesManifestRepository,
    private val getInstalledTaxonomyVersionUseCase: GetInstalledTaxonomyVersionUseCase
) : IsTaxonomyUpdateRequiredUseCase {

    override suspend operator fun invoke(locale: String): Boolean {
        try {
            val localesToTry = listOf(locale, locale.toLanguageCode())
            // The predicate only accepts a non-null, non-empty version string, so an empty answer
            // for the full locale moves the lookup on to the language code.
            val result = runWithFallback(localesToTry, { !it.isNullOrEmpty() }) {
                speciesManifestRepository.getManifestTaxonomyVersion(it)
            }
            val manifestTaxonomyVersion = result?.second
            val installedVersion = getInstalledTaxonomyVersionUseCase
                .getInstalledTaxonomyVersion()
                .await()
            Timber.v("invoke(): $locale manifestTaxonomyVersion=$manifestTaxonomyVersion, " +
                    "installedVersion=$installedVersion")
            // Missing or non-numeric strings count as 0.0. Example: manifest "2.1" against an
            // installed null gives 2.1 > 0.0, which is true. If both versions are missing, the
            // result is false.
            val manifestVersionNumber = manifestTaxonomyVersion?.toFloatOrNull() ?: 0.0f
            val installVersionNumber = installedVersion?.toFloatOrNull() ?: 0.0f
            Timber.v("invoke(): Comparing versions $manifestVersionNumber > $installVersionNumber")
            return manifestVersionNumber > installVersionNumber
        } catch (e: Exception) {
            Timber.w(e, "invoke(): check failed")
        }
        return false
    }
}
