/*
 * Turns classified windows into results through the view model's filterUniqueBirds; its body is
 * identical to SelectionUniqueBirdsFilter.
 */
package com.labs.merlinbirdid.soundid.playback

import com.labs.merlinbirdid.soundid.data.SoundIdResult

import edu.nornedor.birds.merlin.sound.soundid.data.ClassifiedWindow

internal class InternalUniqueBirdsFilter(private val model: PlaybackViewModel) : (List<ClassifiedWindow>) -> List<SoundIdResult> {
    override fun invoke(windows: List<ClassifiedWindow>) = model.filterUniqueBirds(windows)
}
