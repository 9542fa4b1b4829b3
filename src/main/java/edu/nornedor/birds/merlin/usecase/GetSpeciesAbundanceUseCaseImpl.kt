/*
 * Turns a species' stored frequency for a location and day into an abundance category, working on
 * the IO scheduler.
 */
package edu.nornedor.birds.merlin.usecase

import com.labs.merlinbirdid.core.data.Abundance
import com.labs.merlinbirdid.frequency.FrequencyUtil

import edu.nornedor.birds.merlin.frequency.repository.FrequencyRepositoryV2

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

class GetSpeciesAbundanceUseCaseImpl(
    private val frequencyRepository: FrequencyRepositoryV2
) : GetSpeciesAbundanceUseCase {
    override fun getAbundance(
        speciesCode: String,
        location: String,
        date: LocalDate
    ): Single<Abundance> {
        // Looks up the frequency at local midnight of the date; an empty result or any error
        // becomes NO_FREQUENCY, so a missing or failed lookup yields Unknown instead of an error.
        return frequencyRepository.getSpeciesFrequency(speciesCode, location, date.toDate())
            .map { fm -> fm.frequencyValue }
            .defaultIfEmpty(NO_FREQUENCY)
            .onErrorReturnItem(NO_FREQUENCY)
            .flatMapSingle { freq -> Single.just(freq.getAbundance()) }
            .subscribeOn(Schedulers.io())

    }

    /**
     * Midnight at the start of the day in the device's default zone, as a java.util.Date.
     */
    private fun LocalDate.toDate(): Date {
        return Date.from(this.atStartOfDay(ZoneId.systemDefault()).toInstant())
    }

    private fun Float.getAbundance(): Abundance {
        return if (this < 0.0f) {
            Abundance.Unknown
        } else {
            // Any non-negative value, zero included, is binned; rare is tested before uncommon,
            // and a bin matching neither is Common.
            val threshold = FrequencyUtil.getAbundanceBin(this)

            if (FrequencyUtil.isRare(threshold)) {
                Abundance.Rare
            } else if (FrequencyUtil.isUncommon(threshold)) {
                Abundance.Uncommon
            } else {
                Abundance.Common
            }
        }
    }

    private companion object {
        // Marks a missing or failed frequency lookup; maps to Abundance.Unknown
        const val NO_FREQUENCY = -1.0f
    }
}
