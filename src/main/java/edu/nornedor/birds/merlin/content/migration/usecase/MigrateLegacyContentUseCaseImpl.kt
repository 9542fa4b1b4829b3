/*
 * Migrates one species' legacy content into the current repositories. migrateLegacyContent loads
 * the legacy record on an IO thread. If there is one, it writes the id texts, image captions,
 * sound captions and range-map credits in that order. Legacy captions and credits are plain
 * ordered lists, so each saver fetches the species' current media and reduces each URI to its file
 * name without extension. It then pairs names with entries by position before passing keyed maps
 * to a repository. Missing legacy sections become empty collections.
 */
package edu.nornedor.birds.merlin.content.migration.usecase

import android.net.Uri

import edu.nornedor.birds.merlin.content.data.legacy.LegacyContent
import edu.nornedor.birds.merlin.content.idtext.repository.IdTextRepository
import edu.nornedor.birds.merlin.content.repository.ImageCaptionsRepository
import edu.nornedor.birds.merlin.content.repository.RangeMapCreditsRepository
import edu.nornedor.birds.merlin.content.repository.SoundCaptionsRepository
import edu.nornedor.birds.merlin.content.usecase.GetBirdImagesUseCase
import edu.nornedor.birds.merlin.content.usecase.GetBirdSoundsUseCase
import edu.nornedor.birds.merlin.content.usecase.GetRangeMapsUseCase

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.rx2.rxCompletable

import timber.log.Timber

internal class MigrateLegacyContentUseCaseImpl(

    // Idtext

    private val idTextRepository: IdTextRepository,

    private val rangeMapCreditsRepository: RangeMapCreditsRepository,

    // Captions

    private val imageCaptionsRepository: ImageCaptionsRepository,
    private val getImagesUseCase: GetBirdImagesUseCase,

    private val getBirdSoundsUseCase: GetBirdSoundsUseCase,
    private val soundCaptionsRepository: SoundCaptionsRepository,

    private val getRangeMapsUseCase: GetRangeMapsUseCase,

    private val getLegacyContentUseCase: GetLegacyContentUseCase
) : MigrateLegacyContentUseCase {

    /**
     * With no legacy content the Maybe completes empty and nothing is written. Otherwise the four
     * saves are chained with andThen, so an error in one skips the later ones and surfaces through
     * the returned Completable.
     */
    override fun migrateLegacyContent(speciesCode: String): Completable =
        Maybe.create<LegacyContent> { emitter ->
            val legacyContent: LegacyContent? = this.getLegacyContent(speciesCode)
            if (legacyContent != null)
                emitter.onSuccess(legacyContent)
            else
                emitter.onComplete()
        }.flatMapCompletable { lc ->
            Timber.v("migrateLegacyContent(): $speciesCode => $lc")
            this.saveDescriptions(speciesCode, lc.idText ?: emptyMap())
                .andThen(this.saveImageCaptions(speciesCode, lc.photoCaptions ?: emptyMap()))
                .andThen(this.saveSoundCaptions(speciesCode, lc.soundCaptions ?: emptyMap()))
                .andThen(this.saveMapCredits(speciesCode, lc.mapCredits ?: emptyList()))
        }.subscribeOn(Schedulers.io())

    /**
     * Maps the legacy file credits to the corresponding RangeMaps.
     * @param[speciesCode] The species information is needed for the getRangeMapsUseCase.
     * @param[credits] List of credits, in the same order as the range maps.
     * @return [Completable] signalling completion only.
     */
    private fun saveMapCredits(
        speciesCode: String, credits: List<String>
    ): Completable = this.getRangeMapsUseCase.getRangeMaps(speciesCode)
        .map { maps ->
            maps.map { rangeMap ->
                getFileName(rangeMap.uri)
            }.zip(credits)
                .toMap()
        }
        .flatMapCompletable { namedCredits ->
            Timber.v("saveMapCredits(): $speciesCode -> $namedCredits")
            // zip stops at the shorter list: three range maps and two credits save only two pairs.
            // If a file name repeats, toMap keeps the later credit.
            this.rangeMapCreditsRepository.saveLegacyCredits(speciesCode, namedCredits)
        }

    /**
     * rxCompletable completes when the block returns and signals an error if the repository call
     * throws.
     */
    private fun saveDescriptions(
        speciesCode: String, descriptions: Map<String, String>
    ): Completable = rxCompletable {
        Timber.v("saveDescriptions(): $speciesCode -> $descriptions")
        this@MigrateLegacyContentUseCaseImpl.idTextRepository.saveLegacyIdTexts(
            speciesCode, descriptions
        )
    }

    private fun saveImageCaptions(
        speciesCode: String, locCaptions: Map<String, List<String>>
    ): Completable = this.getImagesUseCase.getImages(speciesCode)
        .map { images ->
            val imageFileNames: List<String> = images.map { image ->
                getFileName(image.uri)
            }
            // For each locale, the n-th caption goes to the n-th image name in the order getImages
            // returned them. Extras on either side are dropped, so four images and three captions
            // give three entries.
            locCaptions.mapValues { entry ->
                imageFileNames.zip(entry.value).toMap()
            }
        }.flatMapCompletable { mappedCaptions ->
            Timber.v("saveImageCaptions(): $speciesCode -> $mappedCaptions")
            this.imageCaptionsRepository.saveCaptionsOnFile(speciesCode, mappedCaptions)
        }

    /**
     * Names have no extension here, so the sort key is the text after the last '-' read as an
     * integer. "s-10" and "s-2" order as 2 then 10, and a non-numeric suffix sorts as 0.
     */
    private fun saveSoundCaptions(
        speciesCode: String, locCaptions: Map<String, List<String>>
    ): Completable = this.getBirdSoundsUseCase.getSounds(speciesCode)
        .map { sounds ->
            // Sort by the numeric suffix after the last '-' in the file name
            val soundFiles: List<String> = sounds.map { uri -> getFileName(uri.uri) }
                .sortedBy { r ->
                    r.substringAfterLast("-")
                        .substringBefore(".")
                        .toIntOrNull() ?: 0
                }
            locCaptions.mapValues { entry -> soundFiles.zip(entry.value).toMap() }
        }.flatMapCompletable { mapLocaleToCaptions ->
            Timber.v("saveSoundCaptions(): $speciesCode -> $mapLocaleToCaptions")
            this.soundCaptionsRepository.saveCaptionsOnFile(speciesCode, mapLocaleToCaptions)
        }

    private fun getLegacyContent(speciesCode: String): LegacyContent? =
        this.getLegacyContentUseCase.getLegacyContent(speciesCode)

    /**
     * Only the final extension is removed: "a.b.jpg" gives "a.b", and a segment without a dot
     * comes back whole. A URI without a path segment throws, which fails the enclosing save.
     */
    @Throws(IllegalArgumentException::class)
    private fun getFileName(uri: Uri): String = requireNotNull(uri.lastPathSegment) {
        "Invalid URI: $uri"
    }.substringBeforeLast(".")
}
