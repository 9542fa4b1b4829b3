/*
 * Predicate that is true only for the Success subtype, which is the subtype ExtractBitmapFile
 * casts to.
 */
package com.labs.merlinbirdid.soundid.playback

import edu.nornedor.birds.merlin.audio.spectrogram.StaticSpectrogramResult

internal object IsSpectrogramSuccess : (StaticSpectrogramResult) -> Boolean {
    override fun invoke(res: StaticSpectrogramResult): Boolean = res is StaticSpectrogramResult.Success
}
