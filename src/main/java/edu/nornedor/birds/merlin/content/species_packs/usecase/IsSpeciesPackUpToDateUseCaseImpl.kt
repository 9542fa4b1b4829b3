/*
 * Decides whether an installed Lite or Extended species pack still matches the species manifest
 * for the app locale, and returns the answer as an Rx Single<Boolean>. isSpeciesPackUpToDate loads
 * the stored pack info and rejects the default bird-of-the-day record and packs that are not
 * installed. For an installed pack, isUpToDate fetches the manifest item inside a coroutine
 * through rxSingle. Packs marked with a legacy MD5 marker are judged by comparing their install
 * time with the manifest's last-edited time in isObsolete, and all other packs by comparing MD5
 * strings.
 */
package edu.nornedor.birds.merlin.content.species_packs.usecase

import androidx.annotation.VisibleForTesting

import com.labs.merlinbirdid.core.util.i18n.LanguageManager

import edu.nornedor.birds.merlin.content.common.SpeciesManifestItem
import edu.nornedor.birds.merlin.content.data.SpeciesPackType
import edu.nornedor.birds.merlin.content.data.SpeciesPacksInfo
import edu.nornedor.birds.merlin.content.species_manifest.repository.SpeciesManifestRepository
import edu.nornedor.birds.merlin.content.species_packs.repository.SpeciesPacksRepository

import io.reactivex.Single

import java.time.OffsetDateTime

import kotlinx.coroutines.rx2.rxSingle

import timber.log.Timber

class IsSpeciesPackUpToDateUseCaseImpl(
    private val speciesManifestRepository: SpeciesManifestRepository,
    private val speciesPacksRepository: SpeciesPacksRepository,
) : IsSpeciesPackUpToDateUseCase {

    override fun isSpeciesPackUpToDate(
        speciesCode: String,
        packType: SpeciesPackType
    ): Single<Boolean> {
        // If no info exists for the species, the Maybe completes empty and toSingle(false) turns
        // that into false rather than an error.
        return speciesPacksRepository.getSpeciesPacksInfo(speciesCode)
            .flatMapSingleElement { info ->
                when {
                    // the default bird of the day is never considered up to date
                    isDefaultBirdOfTheDay(info) -> Single.just(false)
                    // The default check runs first and reads only the lite MD5, so a species whose
                    // lite pack carries the default marker is reported stale for the Extended type
                    // as well.
                    isInstalled(info, packType) -> isUpToDate(info, packType)
                    else -> Single.just(false)
                }
            }
            .toSingle(false)
    }

    /**
     * Compares the installed pack with the manifest item for the app locale.
     * Packs with a legacy MD5 are compared by date, the others by MD5.
     */
    private fun isUpToDate(
        info: SpeciesPacksInfo,
        packType: SpeciesPackType
    ) = rxSingle {
        Timber.v("isUpToDate(): ${info.speciesCode} -> ${LanguageManager.getAppLocaleString()}")
        // The lookup is keyed by species code and the current app locale, so a pack installed
        // under another locale is compared against this locale's item.
        val item = speciesManifestRepository.getSpeciesManifestItem(
            speciesCode = info.speciesCode,
            locale = LanguageManager.getAppLocaleString()
        )
        when {
            // A missing manifest item for this locale counts as not up to date, which leads the
            // updater to request a download.
            item == null -> false
            // isObsolete returns true when the pack is stale, so its result is negated to mean up
            // to date.
            isLegacyMd5(info, packType) -> !isObsolete(info, packType, manifestItem = item)
            else -> isSameMd5(info, packType, manifestItem = item)
        }
    }

    private fun isLegacyMd5(
        info: SpeciesPacksInfo,
        packType: SpeciesPackType
    ): Boolean {
        val md5 = when (packType) {
            SpeciesPackType.Extended -> info.extendedPackMd5
            SpeciesPackType.Lite -> info.litePackMd5
        }
        // Only an exact match with one of the two legacy markers selects the date comparison; any
        // other value goes to the MD5 comparison.
        return md5 in listOf(LEGACY_MD5, LEGACY_MD5_361)
    }

    private fun isDefaultBirdOfTheDay(info: SpeciesPacksInfo): Boolean {
        return info.litePackMd5 == DEFAULT_BOD
    }

    private fun isSameMd5(
        info: SpeciesPacksInfo,
        packType: SpeciesPackType,
        manifestItem: SpeciesManifestItem,
    ): Boolean {
        val packMd5 = when (packType) {
            SpeciesPackType.Extended -> info.extendedPackMd5
            SpeciesPackType.Lite -> info.litePackMd5
        }
        val manifestMd5 = when (packType) {
            SpeciesPackType.Extended -> manifestItem.extMd5
            SpeciesPackType.Lite -> manifestItem.liteMd5
        }
        // Plain string equality: for example, an installed "abc" against a manifest "abd" gives
        // false, so the pack counts as stale.
        return manifestMd5 == packMd5
    }

    private fun isInstalled(info: SpeciesPacksInfo, packType: SpeciesPackType): Boolean {
        return when (packType) {
            SpeciesPackType.Extended -> info.isExtendedPackInstalled
            SpeciesPackType.Lite -> info.isLitePackInstalled
        }
    }

    // For packs whose MD5 is "legacy" or "legacy-3.6.1", compare the last edited date of the
    // species with the installation date of the pack. If the lastEditedDt is more recent, or if
    // either date is missing or unreadable, the pack is considered out of date.
    @VisibleForTesting
    internal fun isObsolete(
        info: SpeciesPacksInfo,
        packType: SpeciesPackType,
        manifestItem: SpeciesManifestItem
    ): Boolean {
        // With no install time recorded, isUpToDate stays false and the method reports the pack as
        // obsolete.
        val dtInstalled = when (packType) {
            SpeciesPackType.Extended -> info.extendedPackInstallDateTime
            SpeciesPackType.Lite -> info.litePackInstallDateTime
        }
        Timber.v("isObsolete(): $dtInstalled")
        var isUpToDate = false
        if (dtInstalled != null) {
            isUpToDate = try {
                // OffsetDateTime.parse requires an ISO-8601 text with an offset; a value without
                // one, or a null value, throws and is handled by the catch below.
                val offsetDateTime = OffsetDateTime.parse(manifestItem.lastEditedDt)
                val dtLastEdited = offsetDateTime.toInstant()
                // isBefore is strict, so an install time equal to the last-edited time counts as
                // up to date.
                val isOlder = dtInstalled.isBefore(dtLastEdited)
                Timber.v(
                    "isObsolete(): ${info.speciesCode} $isOlder -> " +
                            "lastEditedDt=$dtLastEdited, dtInstalled=$dtInstalled"
                )
                !isOlder
            } catch (exception: Exception) {
                Timber.w("isObsolete(): ${info.speciesCode} ${manifestItem.lastEditedDt} => $exception")
                // A parse failure is logged and treated as out of date, which can trigger a
                // re-download.
                false
            }
        }
        // Inverted once more, because the method reports obsolescence rather than freshness.
        return !isUpToDate
    }

    internal companion object {

        /**
         * These markers are stored in the MD5 fields in place of real hashes and are compared by
         * exact string equality.
         */
        internal const val LEGACY_MD5 = "legacy"

        internal const val LEGACY_MD5_361 = "legacy-3.6.1"

        internal const val DEFAULT_BOD = "default"

    }

}
