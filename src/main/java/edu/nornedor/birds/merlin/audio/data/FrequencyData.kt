/*
 * Bundles a ShortArray with a width, a height and an AudioWindow.
 */
package edu.nornedor.birds.merlin.audio.data

class FrequencyData(
    val data: ShortArray,
    val width: Int,
    val height: Int,
    val window: AudioWindow,
)
