/*
 * Labels birds with an Abundance from local frequency data. A single present-bird fetch supplies
 * each species' frequency, which is stored in the mutable Bird.abundance field. That value is then
 * turned into Common, Uncommon, Rare or Unknown on copies of each BirdWithMedia, and the work runs
 * on the io scheduler.
 */
package com.labs.merlinbirdid.usecase

import com.labs.merlinbirdid.core.data.Abundance
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.frequency.FrequencyUtil
import com.labs.merlinbirdid.model.Bird
import com.labs.merlinbirdid.soundid.data.PresentBird
import com.labs.merlinbirdid.swarovski.falke.photoid.data.BirdWithMedia

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Date

import timber.log.Timber

class DecorateWithAbundanceUseCaseImpl(private val getPresentBirdsUseCase: GetPresentBirdsUseCase) :
    DecorateWithAbundanceUseCase {

    var count = 0

    override fun addAbundance(
        birds: List<BirdWithMedia>,
        location: MerlinLocation,
        date: Date?
    ): Single<List<BirdWithMedia>> {

        // The first map mutates the Bird objects inside the caller's list before the copies are
        // made, so the caller's Bird instances also hold the new frequency values.
        return getPresentBirds(location, date)
            .doOnSubscribe {
                Timber.v("addAbundance(): $location $date")
            }
            .map {
                birds.forEach { bird ->
                    bird.bird.abundance = it.find(bird.bird)?.frequencyValue ?: DecorateWithAbundanceUseCase.UNKNOWN_FREQ_VALUE
                }

                return@map birds
            }
            .map {
                return@map it.map {
                    val abundance = getAbundance(it.bird.abundance)
                    it.copy(abundance = abundance)
                }.toList()
            }
            .subscribeOn(Schedulers.io())
    }

    private fun getPresentBirds(location: MerlinLocation, date: Date? = null): Single<List<PresentBird>> {
        // Uses only the nearby-for-explore subset, with a 30-second timeout; errors are logged and
        // still propagate.
        return getPresentBirdsUseCase.getPresentBirds(location, date, GetPresentBirdsUseCase.Configuration(false, FREQ_DATA_MAX_TIMEOUT_SECONDS))
            .map { it.nearbyForExploreBirds }
            .doOnError {
                Timber.w(it)
            }
    }

    private fun List<PresentBird>.find(bird: Bird): PresentBird? {
        return this.find {
            it.speciesCode == bird.speciesCode
        }
    }

    private fun getAbundance(value: Float): Abundance {
        // Any negative value, not just the -1.0 sentinel, counts as Unknown; otherwise
        // FrequencyUtil bins the value and rare is checked before uncommon.
        return if (value < 0.0F) {
            Abundance.Unknown
        } else {
            val abundanceBin = FrequencyUtil.getAbundanceBin(value)

            when {
                FrequencyUtil.isRare(abundanceBin) -> Abundance.Rare

                FrequencyUtil.isUncommon(abundanceBin) -> Abundance.Uncommon

                else -> Abundance.Common
            }
        }
    }

    companion object {
        private const val FREQ_DATA_MAX_TIMEOUT_SECONDS = 30
    }
}
