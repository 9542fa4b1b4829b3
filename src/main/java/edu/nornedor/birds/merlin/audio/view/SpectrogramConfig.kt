/*
 * Holds the settings for drawing a spectrogram and makes them Parcelable so they can travel
 * through an Android Parcel. The settings are the FFT size, sampling rate, frequency ceiling,
 * colour map, contrast and amplitude floor. The colour map is a sealed-class object rather than a
 * primitive, so it is written as its position in a fixed list and read back by indexing that list.
 * Both directions therefore depend on that list's order.
 */
package edu.nornedor.birds.merlin.audio.view

import android.os.Parcel
import android.os.Parcelable

data class SpectrogramConfig(
    val fftSampleSize: Int = 1 shl 10,
    val audioSamplingRate: Int = 44100,
    val bgColor: Int = 0xffffffff.toInt(),
    val maxFrequencyHz: Int = 16 * 1000,
    val colorMap: ColorMap = ColorMap.Grey,
    val contrast: Float = 0.31f,
    val minAmplitude: Double = 1000.0
) : Parcelable {

    /**
     * Each map is an ordered array of ARGB colours, and each map is a singleton object, so indexOf
     * during parcelling finds it by equality with that one instance.
     */
    sealed class ColorMap(val colors: IntArray) {
        object Rainbow : ColorMap(
            intArrayOf( // white, magenta, red, yellow, green, cyan, blue, black
                0xffffffff.toInt(),
                0xffff00ff.toInt(), 0xffff0000.toInt(), 0xffffff00.toInt(), 0xff00ff00.toInt(),
                0xff00ffff.toInt(), 0xff0000ff.toInt(), 0xff000000.toInt()
            )
        )

        object Fire : ColorMap(
            intArrayOf( // white, yellow, red, black
                0xffffffff.toInt(), 0xffffff00.toInt(), 0xffff0000.toInt(), 0xff000000.toInt()
            )
        )

        object Ice : ColorMap(
            intArrayOf( // white, cyan, blue, black
                0xffffffff.toInt(), 0xff00ffff.toInt(), 0xff0000ff.toInt(), 0xff000000.toInt()
            )
        )

        object Grey : ColorMap(
            intArrayOf( // white, black
                0xffffffff.toInt(), 0xff000000.toInt()
            )
        )
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(fftSampleSize)
        parcel.writeInt(audioSamplingRate)
        parcel.writeInt(bgColor)
        parcel.writeInt(maxFrequencyHz)
        // Writes the map's position in colorMaps, so Ice is written as 2; the fields are written
        // in the same order that createFromParcel reads them back.
        parcel.writeInt(colorMaps.indexOf(colorMap))
        parcel.writeFloat(contrast)
        parcel.writeDouble(minAmplitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SpectrogramConfig> {
        /**
         * A parcelled map is only its index here, so reordering this list changes which map an
         * index means, while adding a map at the end leaves existing indexes unchanged.
         */
        private val colorMaps = listOf(ColorMap.Rainbow, ColorMap.Fire, ColorMap.Ice, ColorMap.Grey)

        override fun createFromParcel(parcel: Parcel): SpectrogramConfig {
            // The constructor arguments are positional, so they consume the parcel in exactly the
            // order writeToParcel produced them.
            return SpectrogramConfig(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                colorMaps[parcel.readInt()],
                parcel.readFloat(),
                parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<SpectrogramConfig?> {
            return arrayOfNulls(size)
        }
    }
}
