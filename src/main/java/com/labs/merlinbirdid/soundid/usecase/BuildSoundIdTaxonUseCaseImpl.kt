/*
 * Turns one sound-ID result into a fully filled taxon by chaining lookups on the bird data
 * interactor. The bird's data is fetched first. Its installed flag and thumbnail form the base
 * taxon. Abundance, sound calls and life-list membership are then added by copy, in that fixed
 * order. Every later step depends on that first lookup, and any error along the chain ends as an
 * empty Maybe rather than an error.
 */
package com.labs.merlinbirdid.soundid.usecase

import com.labs.merlinbirdid.core.data.Abundance
import com.labs.merlinbirdid.frequency.FrequencyUtil
import com.labs.merlinbirdid.soundid.data.SoundIdResult
import com.labs.merlinbirdid.soundid.data.SoundIdTaxon

import edu.nornedor.birds.merlin.usecase.BirdDataInteractor

import io.reactivex.Maybe

import timber.log.Timber

class BuildSoundIdTaxonUseCaseImpl(private val birdDataInteractor: BirdDataInteractor) : BuildSoundIdTaxonUseCase {

  override fun buildSoundIdTaxon(res: SoundIdResult): Maybe<SoundIdTaxon> {
    return birdDataInteractor.getBirdData(res.speciesCode)
        .flatMapSingle { birdData ->
            Timber.v("buildSoundIdTaxon(): $birdData")
            birdDataInteractor.isBirdInstalled(res.speciesCode)
                .map { isInstalled ->
                    SoundIdTaxon(
                        bird = birdData,
                        thumbnail = birdDataInteractor.getThumbnail(birdData.speciesCode),
                        confidence = res.confidence,
                        isInstalled = isInstalled
                    )
                }
        }
        .map { it.copy(abundance = getAbundance(res)) }
        .flatMap { taxon ->
            birdDataInteractor.getSounds(taxon.bird.speciesCode)
                .map { sounds -> taxon.copy(soundCalls = sounds) }
        }
        .flatMap { taxon ->
            birdDataInteractor.isInLifelist(taxon.bird.speciesCode)
                .map { isInLifelist -> taxon.copy(isLifelist = isInLifelist) }
        }
        .toMaybe()
        .onErrorComplete()
        .onErrorResumeNext(Maybe.empty())
  }

    private fun getAbundance(res: SoundIdResult): Abundance {
        // A negative frequency value means there is no frequency data, so abundance is Unknown and
        // no bin is computed.
        return if (res.frequencyValue < 0) {
            Abundance.Unknown
        } else {
            val frequencyBin = FrequencyUtil.getAbundanceBin(res.frequencyValue)
            // Rare is checked before Uncommon, so a bin that matches both is reported as Rare. A
            // bin that matches neither counts as Common.
            when {
                FrequencyUtil.isRare(frequencyBin) -> Abundance.Rare
                FrequencyUtil.isUncommon(frequencyBin) -> Abundance.Uncommon
                else -> Abundance.Common
            }
        }
    }
}
