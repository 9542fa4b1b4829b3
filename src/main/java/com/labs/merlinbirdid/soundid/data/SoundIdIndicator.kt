package com.labs.merlinbirdid.soundid.data

/**
 * This class defines various states that might occur during Sound ID operation that should be shown
 * as indicators of use.
 */
sealed class SoundIdIndicator {
    /**
     * A bird is currently singing at the current playback position
     *
     * @param soundPosition  the sound position to which the visual indicator should be linked
     */
    data class BirdSinging(val soundPosition: Long = 0): SoundIdIndicator()
}
