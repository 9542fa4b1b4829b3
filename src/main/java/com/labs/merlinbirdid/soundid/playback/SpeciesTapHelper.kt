package com.labs.merlinbirdid.soundid.playback

import com.labs.merlinbirdid.soundid.data.SoundLibraryItem

class SpeciesTapHelper(private val soundLibItem: SoundLibraryItem) {

  fun getNextDetectionPosition(speciesCode: String, playbackPos: Long): Long? {
    val positions = soundLibItem.detectionPositions.get(speciesCode)

    // Move to the next section
    val nextSection = getNextSection(positions, playbackPos)
    // With no later section this wraps to the first position; it is null when the species has no
    // positions.
    return nextSection ?: positions?.firstOrNull() // Loop back to the first section
  }

  /**
   * Return the position of the next non-adjacent section.
   */
  private fun getNextSection(positions: List<Long>?, playbackPos: Long): Long? {
    positions?.forEachIndexed { i, v ->
      if (v > playbackPos) {
        // A position starts a new section only if it is more than 1000 ms after the one before it.
        // For example, [0, 500, 3000] at 100 gives 3000.
        return if (i == 0 || v - positions[i - 1] > MIN_GAP_BETWEEN_SECTIONS_MILLIS) {
          v
        } else {
          // This is part of the same adjacent section
          return@forEachIndexed
        }
      }
    }
    return null
  }

  companion object {
    private const val MIN_GAP_BETWEEN_SECTIONS_MILLIS = 1000
  }

}
