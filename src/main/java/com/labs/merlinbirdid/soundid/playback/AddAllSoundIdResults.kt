/*
 * Appends every SoundIdResult that the view model derives from a batch of classified windows to a
 * caller-owned list, so repeated calls keep accumulating results.
 */
package com.labs.merlinbirdid.soundid.playback

import com.labs.merlinbirdid.soundid.data.SoundIdResult

import edu.nornedor.birds.merlin.sound.soundid.data.ClassifiedWindow

internal class AddAllSoundIdResults(
    private val allIdResults: MutableList<SoundIdResult>,
    private val model: PlaybackViewModel
) : (List<ClassifiedWindow>) -> Unit {
    override fun invoke(windows: List<ClassifiedWindow>) {
        allIdResults.addAll(model.getAllSoundIdResults(windows))
    }
}
