/*
 * Builds one bird identification result for a species code by running reactive lookups in
 * sequence. A taxonomy record is first turned into a base result. Each later step then copies that
 * result and adds one more piece: thumbnail, description, images, sounds, range maps, lifelist
 * status, bird-of-the-day flags and abundance. Each step reads the previous step's result, so the
 * order of the chain decides which fields are already filled.
 */
package edu.nornedor.birds.merlin.usecase

import android.content.Context

import com.labs.merlinbirdid.core.data.Abundance
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.persistence.room.model.BirdData
import com.labs.merlinbirdid.repository.TaxonomyRepositoryV2
import com.labs.merlinbirdid.usecase.impl.IsInLifelistUseCase

import edu.nornedor.birds.merlin.AbundanceVO
import edu.nornedor.birds.merlin.BirdIdResultDTO
import edu.nornedor.birds.merlin.BirdMediaDTO
import edu.nornedor.birds.merlin.GroupVO
import edu.nornedor.birds.merlin.TaxonVO
import edu.nornedor.birds.merlin.botd.usecase.IsBirdOfTheDayObservedUseCase
import edu.nornedor.birds.merlin.botd.usecase.IsBirdOfTheDayUseCase
import edu.nornedor.birds.merlin.content.SpeciesContentFacade
import edu.nornedor.birds.merlin.usecase.thumbnails.GetThumbnailUseCase

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.time.LocalDate

class BuildBirdIdResultUseCaseImpl(private val context: Context,
                                   private val speciesContentFacade: SpeciesContentFacade,
                                   private val getAbundanceUseCase: GetSpeciesAbundanceUseCase,
                                   private val isInLifelistUseCase: IsInLifelistUseCase,
                                   private val getThumbnailUseCase: GetThumbnailUseCase,
                                   private val isBotdUseCase: IsBirdOfTheDayUseCase,
                                   private val isBotdObservedUseCase: IsBirdOfTheDayObservedUseCase) :
    BuildBirdIdResultUseCase {
    /**
     * Built on first use, so the repository is created from the stored context only when
     * getBirdInfo first runs; Kotlin's default lazy is synchronized across threads.
     */
    private val taxonomyRepository: TaxonomyRepositoryV2 by lazy { TaxonomyRepositoryV2(context) }

    /**
     * Location and date may be null. A null date skips the observed-flag step, and a null location
     * or date skips abundance, so those fields stay as earlier steps left them.
     */
    override fun getBirdInfo(speciesCode: String, location: MerlinLocation?, date: LocalDate?): Maybe<BirdIdResultDTO> {
        // If the taxonomy repository, or getDescription in the flatMap step, completes empty, the
        // whole chain completes empty and no later lookup runs. The images step replaces media
        // entirely, so it must come before the sounds and maps steps, which copy media and keep
        // the images.
        return taxonomyRepository.getBirdData(speciesCode)
            .map { birdData -> toBirdIdResultVO(birdData) }
            .flatMapSingleElement { birdIdResult ->
                getThumbnailUseCase.getThumbnailAsync(speciesCode)
                    .map { thumbnail -> birdIdResult.copy(thumbnail = thumbnail) }
            }
            .flatMap { birdIdResult ->
                speciesContentFacade.getDescription(speciesCode)
                    .map { description -> birdIdResult.copy(description = description) }
            }
            .flatMapSingleElement { birdIdResult ->
                speciesContentFacade.getImages(speciesCode)
                    .map { imageDtos -> birdIdResult.copy(media = BirdMediaDTO(images = imageDtos)) }
            }
            .flatMapSingleElement { birdIdResult ->
                speciesContentFacade.getSounds(speciesCode)
                    .map { sounds -> birdIdResult.copy(media = birdIdResult.media.copy(sounds = sounds)) }
            }
            .flatMapSingleElement { birdIdResult ->
                speciesContentFacade.getRangeMaps(speciesCode)
                    .map { maps -> birdIdResult.copy(media = birdIdResult.media.copy(maps = maps)) }
            }
            .flatMapSingleElement { birdIdResult ->
                isInLifelistUseCase.isInLifelist(speciesCode)
                    .map { inLifelist -> birdIdResult.copy(inLifelist = inLifelist) }
            }
            .flatMapSingleElement { birdIdResult ->
                isBotdUseCase.isBirdOfTheDay(speciesCode)
                    .map { isBotd -> birdIdResult.copy(isBotd = isBotd) }
            }
            .flatMapSingleElement { birdIdResult ->
                date?.let {
                    // This flag is looked up by date alone, without the species code, and only
                    // when a date was given.
                    isBotdObservedUseCase.isBirdOfTheDayObserved(it)
                        .map { observed -> birdIdResult.copy(isBotdObserved = observed) }
                } ?: Single.just(birdIdResult)
            }
            .flatMapSingleElement { birdIdResult -> //Abundance can only be computed if location and date are provided
                if (location != null && date != null) {
                    // The location's name is passed as the location id. The flags come from the
                    // abundance subtype: Rare sets only isRare, Uncommon sets only isUncommon, and
                    // any other value leaves both false.
                    getAbundanceUseCase.getAbundance(
                        speciesCode = speciesCode,
                        locationId = location.name,
                        date = date)
                        .map { abundance ->
                            birdIdResult.copy(
                                abundance = AbundanceVO(
                                    isRare = abundance is Abundance.Rare,
                                    isUncommon = abundance is Abundance.Uncommon))
                        }
                } else {
                    // Without both location and date, the result passes through unchanged and the
                    // whole chain still runs on the IO scheduler.
                    Single.just(birdIdResult)
                }
            }.subscribeOn(Schedulers.io())
    }

    /**
     * Fills only the taxon part from the stored record, with its species code used as the branch
     * code; the later chain steps set every other field.
     */
    private fun toBirdIdResultVO(birdData: BirdData): BirdIdResultDTO {
        return BirdIdResultDTO(
            taxon = TaxonVO(branchCode = birdData.speciesCode,
                            commonName = birdData.commonName,
                            scientificName = birdData.scientificName,
                            group = GroupVO(name = birdData.groupName,
                                            id = birdData.groupId),
                            order = birdData.taxonOrder))
    }
}
