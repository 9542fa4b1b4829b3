/*
 * Exposes native audio routines as static calls: each method forwards its arguments unchanged to
 * AudioEngineNative and returns its result, and @JvmStatic lets Java call them without going
 * through Companion.
 */
package edu.nornedor.birds.merlin.audio_engine

class AudioEngine {
    companion object {

        @JvmStatic
        fun readWavFile(fd: Int): FloatArray? = AudioEngineNative.readWavFile(fd)

        @JvmStatic
        fun cancel() = AudioEngineNative.cancel()

        @JvmStatic
        fun write(audioData: FloatArray) = AudioEngineNative.write(audioData)

        @JvmStatic
        fun saveWavFile(filePath: String) = AudioEngineNative.saveWavFile(filePath)

        @JvmStatic
        fun saveWavFile(fd: Int) = AudioEngineNative.saveWavFile(fd)

        @JvmStatic
        fun resample(audioData: FloatArray): FloatArray = AudioEngineNative.resample(audioData)
    }
}
