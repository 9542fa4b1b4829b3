/*
 * Declares how a sound-ID result becomes a taxon, emitting at most one taxon or nothing.
 */
package com.labs.merlinbirdid.soundid.usecase

import com.labs.merlinbirdid.soundid.data.SoundIdResult
import com.labs.merlinbirdid.soundid.data.SoundIdTaxon

import io.reactivex.Maybe

interface BuildSoundIdTaxonUseCase {
    fun buildSoundIdTaxon(res: SoundIdResult): Maybe<SoundIdTaxon>
}
