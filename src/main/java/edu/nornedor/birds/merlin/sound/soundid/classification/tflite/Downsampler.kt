/*
 * Converts 16-bit audio samples at one rate into floats at a target rate.
 */
package edu.nornedor.birds.merlin.sound.soundid.classification.tflite

interface Downsampler {
    fun downsample(
        audio: ShortArray,
        audioSampleRate: Int,
        targetSampleRate: Int
    ): FloatArray
}
