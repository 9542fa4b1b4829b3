/*
 * Wraps a single bundle in a one-element list for consumers that expect a list.
 */
package com.labs.merlinbirdid.soundid.playback

import com.labs.merlinbirdid.soundid.data.SoundIdResultBundle

internal object WrapInList : (SoundIdResultBundle) -> List<SoundIdResultBundle> {
    override fun invoke(bundle: SoundIdResultBundle) = listOf(bundle)
}
