package com.labs.merlinbirdid.soundid.data

import android.os.Parcel
import android.os.Parcelable

/**
 * This class represents a bird that may be present to appear in results in a certain place/time.
 *
 * @param speciesCode  the species code for this species
 * @param week         the week of the year for the data
 * @param frequencyValue the frequency of this species in the location/week
 */
data class PresentBird(val speciesCode: String, val week: Int, val frequencyValue: Float): Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Fields are written as string, int, float; this order must match the reads in CREATOR,
     * because a parcel is read back by position only.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(speciesCode)
            writeInt(week)
            writeFloat(frequencyValue)
        }
    }

    companion object {
        /** This marks that a frequency value is unknown */
        const val UNKNOWN_FREQ_VALUE = -1F

        @JvmField
        val CREATOR: Parcelable.Creator<PresentBird> = object : Parcelable.Creator<PresentBird> {
            // The species code is written from a non-null property, so the non-null assertion on
            // read holds for parcels written by this class.
            override fun createFromParcel(source: Parcel?): PresentBird =
                PresentBird(source!!.readString()!!, source.readInt(), source.readFloat())
            override fun newArray(size: Int): Array<PresentBird?> = arrayOfNulls(size)
        }
    }
}
