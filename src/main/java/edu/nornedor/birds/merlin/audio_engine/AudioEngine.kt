package edu.nornedor.birds.merlin.audio_engine

class AudioEngine {
    companion object {

        /**
         * Runs once on first companion access, so the library is loaded before any external call.
         */
        init {
            System.loadLibrary("audio_engine")
        }

        @JvmStatic
        external fun readWavFile(fd: Int): FloatArray?

        @JvmStatic
        external fun cancel()

        @JvmStatic
        external fun write(audioData: FloatArray)

        @JvmStatic
        external fun saveWavFile(filePath: String)

        @JvmStatic
        external fun saveWavFile(fd: Int)

        @JvmStatic
        external fun resample(audioData: FloatArray): FloatArray
    }
}
