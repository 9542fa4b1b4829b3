package com.labs.merlinbirdid.soundid.data

import android.os.Parcel
import android.os.Parcelable

/**
 * This class defines a result of sound analysis
 *
 * @param speciesCode  The species code for this ID result
 * @param confidence   The confidence score for this ID
 * @param soundPosition  The sound position at which this ID was made
 * @param isDisplayed  Whether this ID was displayed to the user (false == not displayed)
 * @param frequencyValue  The frequency value for this species in the current location/time
 *                        (-1 when unknown)
 * @param positions  The sound positions at which this ID was made
 */
data class SoundIdResult(val speciesCode: String,
                         val confidence: Float,
                         val soundPosition: Long,
                         val isDisplayed: Boolean,
                         val frequencyValue: Float = -1F,
                         val positions: List<Long> = listOf()): Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order here must match the argument order in CREATOR. Positions get a count prefix,
     * so [10, 20] becomes 2, 10, 20, and an empty list writes only 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(speciesCode)
            writeFloat(confidence)
            writeLong(soundPosition)
            // The Boolean is stored as 1 or 0 and read back as "not zero".
            writeInt(if (isDisplayed) 1 else 0)
            writeFloat(frequencyValue)
            writeInt(positions.size)
            for (position in positions) {
                writeLong(position)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SoundIdResult> = object : Parcelable.Creator<SoundIdResult> {
            override fun createFromParcel(source: Parcel?): SoundIdResult = source!!.run {
                // Kotlin evaluates arguments left to right, so the reads run in write order. The
                // range end readInt() is read once, before the loop.
                SoundIdResult(readString()!!, readFloat(), readLong(), readInt() != 0,
                    readFloat(), mutableListOf<Long>().apply { for (i in 0 until readInt()) add(readLong()) })
            }

            override fun newArray(size: Int): Array<SoundIdResult?> = arrayOfNulls(size)
        }
    }
}
