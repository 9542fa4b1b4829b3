/*
 * Declares wrapping a sound-ID taxon and its extra content into a result bundle, delivered as a
 * Single.
 */
package com.labs.merlinbirdid.soundid.usecase

import com.labs.merlinbirdid.soundid.data.SoundIdResultBundle
import com.labs.merlinbirdid.soundid.data.SoundIdTaxon

import io.reactivex.Single

interface BundleNuggetUseCase {
  fun bundleNugget(taxon: SoundIdTaxon): Single<SoundIdResultBundle>
}
