/*
 * Maps one taxon to the single-value source from the view model's bundle-nugget use case, in the
 * function shape that Rx flat-mapping operators accept.
 */
package com.labs.merlinbirdid.soundid.playback

import com.labs.merlinbirdid.soundid.data.SoundIdResultBundle
import com.labs.merlinbirdid.soundid.data.SoundIdTaxon

import io.reactivex.SingleSource

internal class BundleNuggetMapper(private val model: PlaybackViewModel) : (SoundIdTaxon) -> SingleSource<out SoundIdResultBundle> {
    override fun invoke(taxon: SoundIdTaxon) = model.bundleNuggetUseCase.bundleNugget(taxon)
}
