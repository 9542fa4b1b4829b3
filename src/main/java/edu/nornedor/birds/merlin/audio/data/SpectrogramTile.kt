/*
 * Describes one spectrogram tile by its index, folder name, content Uri, width and height.
 */
package edu.nornedor.birds.merlin.audio.data

import android.net.Uri

data class SpectrogramTile(
    val index: Int,
    val folderName: String,
    val uri: Uri,
    val width: Int,
    val height: Int,
)
