/*
 * Exposes viewModel.bundleNuggetUseCase.bundleNugget as a function from a taxon to a SingleSource
 * of result bundle, read from the view model on each call.
 */
package com.labs.merlinbirdid.soundid.playback

import com.labs.merlinbirdid.soundid.data.SoundIdResultBundle
import com.labs.merlinbirdid.soundid.data.SoundIdTaxon

import io.reactivex.SingleSource

internal class BundleNuggetForTaxon(private val viewModel: PlaybackViewModel) :
  (SoundIdTaxon) -> SingleSource<out SoundIdResultBundle> {
  override fun invoke(it: SoundIdTaxon) = viewModel.bundleNuggetUseCase.bundleNugget(it)
}
