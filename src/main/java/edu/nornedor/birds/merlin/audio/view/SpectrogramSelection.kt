/*
 * A millisecond range that can be written to and read from a Parcel, with seconds derived at
 * construction: 1500 ms gives startSec 1.5.
 */
package edu.nornedor.birds.merlin.audio.view

import android.os.Parcel
import android.os.Parcelable

data class SpectrogramSelection(val startMillis: Long = 0L, val endMillis: Long = 0L) : Parcelable {

    val startSec = startMillis / 1000f
    val endSec = endMillis / 1000f

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(startMillis)
        parcel.writeLong(endMillis)
    }

    class Creator : Parcelable.Creator<SpectrogramSelection> {
        /**
         * Reads in write order; arguments evaluate left to right, so the first long becomes
         * startMillis.
         */
        override fun createFromParcel(parcel: Parcel) = SpectrogramSelection(parcel.readLong(), parcel.readLong())

        override fun newArray(size: Int) = arrayOfNulls<SpectrogramSelection>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpectrogramSelection> = Creator()
    }
}
