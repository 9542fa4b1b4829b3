/*
 * Identifies a Sound ID model: a bundled one by version alone, or a beta one with its install
 * directory.
 */
package edu.nornedor.birds.merlin.sound.soundid.data

import java.io.File

sealed class SoundIdModel {
    data class Bundled(
            val version: Int
    ) : SoundIdModel()

    data class Beta(
            val version: Int,
            val directory: File
    ) : SoundIdModel()
}
