/*
 * Builds a bird-of-the-day record for one species by chaining Rx lookups, then awaiting the result
 * in a coroutine. Taxon names start the record. The first species image supplies the picture, or a
 * thumbnail if there is no image, and today's observed flag is added last. If any step comes back
 * empty, the whole chain is empty and build returns null.
 */
package edu.nornedor.birds.merlin.botd.builder

import android.net.Uri

import com.labs.merlinbirdid.core.data.TaxonNamesDto

import edu.nornedor.birds.merlin.botd.BirdOfTheDay
import edu.nornedor.birds.merlin.botd.usecase.IsBirdOfTheDayObservedUseCase
import edu.nornedor.birds.merlin.content.SpeciesContentFacade
import edu.nornedor.birds.merlin.usecase.GetTaxonNamesUseCase
import edu.nornedor.birds.merlin.usecase.thumbnails.GetThumbnailUseCase

import io.reactivex.Maybe

import java.time.LocalDate

import kotlinx.coroutines.rx2.awaitSingleOrNull

internal class BotdBuilderImpl(
    private val getTaxonNamesUseCase: GetTaxonNamesUseCase,
    private val speciesContentFacade: SpeciesContentFacade,
    private val getThumbnailUseCase: GetThumbnailUseCase,
    private val isBotdObservedUseCase: IsBirdOfTheDayObservedUseCase,
) : BotdBuilder {

    override suspend fun build(speciesCode: String, locationName: String?): BirdOfTheDay? {
        // An empty Maybe resolves to null here, and an error from any lookup in the chain is
        // thrown to the caller.
        return buildBirdOfTheDay(speciesCode, locationName).awaitSingleOrNull()
    }

    /**
     * If there are no taxon names for the code, there is no result. An empty image list leaves
     * imageUri null, which sends the record to the thumbnail step.
     */
    private fun buildBirdOfTheDay(speciesCode: String, locationName: String?): Maybe<BirdOfTheDay> {
        return getTaxonNamesUseCase.getTaxonNames(speciesCode)
            // build pre-botd
            .flatMapSingleElement { getTaxonNames ->
                speciesContentFacade.getImages(speciesCode)
                    .map { getImages ->
                        getTaxonNames.toBirdOfTheDay().copy(
                            imageUri = getImages.firstOrNull()?.uri,
                            locationName = locationName,
                        )
                    }
            }

            // add thumbnail as image, if needed
            .flatMap { pre -> if (pre.imageUri == null) useThumbnailAsImage(pre) else Maybe.just(pre) }

            // check is observed
            .flatMapSingleElement { preBotd ->
                isBotdObservedUseCase.isBirdOfTheDayObserved(LocalDate.now())
                    .map { preBotd.copy(isObserved = it) }
            }

    }

    /**
     * If the thumbnail has no file, the filter completes empty, so the whole bird of the day is
     * dropped rather than built without an image.
     */
    private fun useThumbnailAsImage(botd: BirdOfTheDay): Maybe<BirdOfTheDay> {
        return getThumbnailUseCase.getThumbnailAsync(botd.speciesCode)
            .filter { it.file != null }
            .map { thumbnail ->
                val imageUri = Uri.fromFile(thumbnail.file)
                botd.copy(imageUri = imageUri)
            }
    }

    private fun TaxonNamesDto.toBirdOfTheDay() = BirdOfTheDay(
        speciesCode = this.speciesCode,
        commonName = this.commonName,
        scientificName = this.scientificName,
    )

}
