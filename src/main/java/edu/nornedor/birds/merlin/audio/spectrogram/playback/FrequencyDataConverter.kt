package edu.nornedor.birds.merlin.audio.spectrogram.playback

/**
 * Pooled instances stay loaded between users; the pool never calls open, so callers open them.
 */
interface FrequencyDataConverter : AutoCloseable {

    /** The number of samples required to be passed to [getFrequencyData] to generate one column of the frequency data */
    val sampleSize: Int

    /** The number of frequency data values that will be returned from each call to [getFrequencyData] */
    val numFrequencyBands: Int

    /**
     * Load any resources required by this converter. Should always be called before [getFrequencyData]
     * Note: [close] should always be called after completing conversions with this object, even if it was never [open]ed.
     */
    fun open()

    /**
     * Generate one column of frequency data for playback
     *
     * @return an array of shorts representing one column of the frequency data. The size of this array is equal to [numFrequencyBands]
     */
    fun getFrequencyData(audio: FloatArray): ShortArray
}
