/*
 * Hands a result list to the view model's sort and returns the list that sort produces.
 */
package com.labs.merlinbirdid.soundid.playback

import com.labs.merlinbirdid.soundid.data.SoundIdResult

internal class InternalSorter(private val model: PlaybackViewModel) : (List<SoundIdResult>) -> List<SoundIdResult> {
    override fun invoke(results: List<SoundIdResult>) = model.sort(results)
}
