/*
 * One classified bird with a confidence score, zero unless given.
 */
package com.labs.merlinbirdid.swarovski.falke.photoid.data

data class ClassificationItem(
    val bird: BirdWithMedia,

    val confidence: Float = 0f
) {
    /**
     * False when the bird's tile list is null or empty.
     */
    val isInstalled get() = !bird.bird.imageTileItems.isNullOrEmpty()
    val isInLifelist get() = bird.bird.obsDt != null
}
