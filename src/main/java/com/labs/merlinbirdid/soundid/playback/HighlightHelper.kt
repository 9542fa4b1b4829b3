package com.labs.merlinbirdid.soundid.playback

import com.labs.merlinbirdid.soundid.data.SoundLibraryItem
import timber.log.Timber

internal class HighlightHelper(
    private val soundLibItem: SoundLibraryItem
) {
    /**
     * Filled once in init from the item's markers and never changed afterwards.
     */
    private val detections = mutableListOf<Detection>()

    init {
        initDetections()
    }

    /**
     * Returns one code per matching detection, so a species with two markers inside the window
     * appears twice. A detection at 1000 ms matches positions 1000 through 1050 inclusive.
     */
    fun getHighlights(position: Long): List<String> = detections
        .filter { detection -> detection.isInPosition(position) }
        .map { detection -> detection.speciesCode }

    private fun initDetections() {
        soundLibItem.detectionPositions
            .forEach { entry ->
                val (code, detectionMarkers) = entry
                Timber.v("initDetections(): $entry")

                // Each marker becomes its own Detection, converted to milliseconds as Long.
                detections += detectionMarkers
                    .map { Detection(code, it.toLong()) }
            }
    }

    /**
     * A detection with a species code and position
     */
    private data class Detection(
        val speciesCode: String,
        val position: Long
    ) {
        /**
         * Whether this detection is highlighted at the given position. Include a 50 millis grace
         * period after the detection. This should be enough to ensure that the detections
         * are highlighted, but not too much to cause overlap.
         *
         * @param position The position in milliseconds
         *
         * @return True if the detection is highlighted at the given position
         */
        fun isInPosition(position: Long): Boolean = position in (this.position..this.position + 50)
    }
}
