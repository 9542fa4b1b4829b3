/*
 * Maps classified windows to results through the view model's filterUniqueBirds, with the same
 * body as InternalUniqueBirdsFilter.
 */
package com.labs.merlinbirdid.soundid.playback

import com.labs.merlinbirdid.soundid.data.SoundIdResult

import edu.nornedor.birds.merlin.sound.soundid.data.ClassifiedWindow

internal class SelectionUniqueBirdsFilter(private val model: PlaybackViewModel) : (List<ClassifiedWindow>) -> List<SoundIdResult> {
    override fun invoke(windows: List<ClassifiedWindow>) = model.filterUniqueBirds(windows)
}
