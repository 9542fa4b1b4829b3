/*
 * Pushes each playback state into the LiveData through postValue, which can be called from
 * background threads.
 */
package com.labs.merlinbirdid.soundid.playback

import androidx.lifecycle.MutableLiveData

internal class StatePoster(private val liveData: MutableLiveData<PlaybackViewModel.State>) : (PlaybackViewModel.State) -> Unit {
    override fun invoke(state: PlaybackViewModel.State) = liveData.postValue(state)
}
