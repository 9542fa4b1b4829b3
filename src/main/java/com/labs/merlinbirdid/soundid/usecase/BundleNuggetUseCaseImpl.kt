/*
 * Pairs a sound-ID taxon with the nuggets found for its bird's species code, giving one result
 * bundle.
 */
package com.labs.merlinbirdid.soundid.usecase

import com.labs.merlinbirdid.soundid.data.SoundIdResultBundle
import com.labs.merlinbirdid.soundid.data.SoundIdTaxon

import edu.nornedor.birds.merlin.nuggets.usecase.GetNuggetsUseCase

import io.reactivex.Single

import timber.log.Timber

class BundleNuggetUseCaseImpl(
    private val getNuggetUseCase: GetNuggetsUseCase
) : BundleNuggetUseCase {

  override fun bundleNugget(taxon: SoundIdTaxon): Single<SoundIdResultBundle> {
    return getNuggetUseCase.getNuggets(GetNuggetsUseCase.Request(taxon.bird.speciesCode))
        .map {
          // Only the first nugget's id is logged. On an empty list this logs null, and the bundle
          // still carries the empty list.
          Timber.v("bundleNugget(): ${it.firstOrNull()?.nuggetId}")
          SoundIdResultBundle(taxon, it)
        }
        // On any error, fall back to a bundle without nuggets
        .onErrorResumeNext(Single.just(SoundIdResultBundle(taxon)))
  }
}
