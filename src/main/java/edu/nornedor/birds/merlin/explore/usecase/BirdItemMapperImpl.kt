/*
 * Builds a BirdItem from a BirdData row as an RxJava Single, enriching it stage by stage: stored
 * fields, thumbnail, abundance class, then a weekly bar chart only for the Likely filter with a
 * concrete location. Each stage returns a copy, so earlier fields carry through, and the chain
 * subscribes on the io scheduler.
 */
package edu.nornedor.birds.merlin.explore.usecase

import com.labs.merlinbirdid.core.util.extensions.daysToLocalDate
import com.labs.merlinbirdid.frequency.FrequencyUtil
import com.labs.merlinbirdid.persistence.room.model.BirdData
import com.labs.merlinbirdid.util.Thumbnail
import com.labs.merlinbirdid.widget.barchart.BarchartFrequencyDataAdapter
import edu.nornedor.birds.merlin.explore.data.BirdItem
import edu.nornedor.birds.merlin.explore.data.Group
import edu.nornedor.birds.merlin.explore.settings.FilterBy
import edu.nornedor.birds.merlin.explore.settings.LikelyDate
import edu.nornedor.birds.merlin.explore.settings.LikelyLocation
import edu.nornedor.birds.merlin.frequency.repository.FrequencyRepositoryV2
import edu.nornedor.birds.merlin.usecase.thumbnails.GetThumbnailUseCase
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.time.LocalDate

class BirdItemMapperImpl(
    private val getThumbnailUseCase: GetThumbnailUseCase,
    private val frequencyRepository: FrequencyRepositoryV2,
) : BirdItemMapper {

    override fun from(birdData: BirdData, params: BirdItemMapper.Params): Single<BirdItem> {
        // toBirdItem runs eagerly on the caller's thread when from is called, so a missing code or
        // name throws there instead of arriving as an error in the Single.
        return Single.just(birdData.toBirdItem())
            .flatMap { item ->
                getThumbnail(item.speciesCode).map { thumbnail -> item.copy(thumbnail = thumbnail) }
            }
            .map { it.copy(abundance = getAbundance(it)) }
            .flatMap { mapBarchart(it, params) }
            .subscribeOn(Schedulers.io())
    }

    private fun mapBarchart(item: BirdItem, params: BirdItemMapper.Params): Single<BirdItem> {
        // Packs leaves the item without a bar chart; only Likely may fetch weekly frequencies.
        return when (params.settings.filter) {
            FilterBy.Packs -> Single.just(item)
            FilterBy.Likely -> withBarchart(item, params.settings.likelyLocation, params.settings.likelyDate)
        }
    }

    private fun withBarchart(item: BirdItem, likelyLocation: LikelyLocation, likelyDate: LikelyDate?): Single<BirdItem> {
        // Without a concrete location there is no location name to query, so the item passes
        // through unchanged.
        if (likelyLocation !is LikelyLocation.Location) {
            return Single.just(item)
        }
        return frequencyRepository.getWeeklySpeciesFrequency(item.speciesCode, likelyLocation.locationName)
            .map { frequencies ->
                val date = if (likelyDate is LikelyDate.Day) {
                    likelyDate.date
                } else {
                    LocalDate.now()
                }
                item.copy(
                    barchart = BarchartFrequencyDataAdapter(
                        frequencies.map { it.frequencyValue }.toTypedArray(),
                        date
                    )
                )
            }
    }

    private fun getAbundance(item: BirdItem): BirdItem.Abundance {
        if (item.frequency == null) {
            return BirdItem.Abundance.Unknown
        }

        val abundanceBin = FrequencyUtil.getAbundanceBin(item.frequency)

        // Rare is tested before Uncommon, so a bin matching both counts as Rare; a null frequency
        // already returned Unknown.
        return when {
            FrequencyUtil.isRare(abundanceBin) -> BirdItem.Abundance.Rare
            FrequencyUtil.isUncommon(abundanceBin) -> BirdItem.Abundance.Uncommon
            else -> BirdItem.Abundance.Common
        }
    }

    private fun getThumbnail(speciesCode: String): Single<Thumbnail> {
        // Single.just takes a computed value, so the use case runs when this method is called,
        // here inside the flatMap on the io thread.
        return Single.just(getThumbnailUseCase.getThumbnail(speciesCode))
    }

    /**
     * The non-null assertions make a row lacking species code, common name or scientific name
     * throw; the bird-of-the-day date is converted from days only when present.
     */
    private fun BirdData.toBirdItem(): BirdItem {
        return BirdItem(
            speciesCode = this.speciesCode!!,
            commonName = this.commonName!!,
            scientificName = this.scientificName!!,
            obsDate = this.obsDt,
            group = Group(this.groupId, this.groupName),
            frequency = this.frequencyValue,
            botdDate = this.dateBotd?.daysToLocalDate()
        )
    }
}
