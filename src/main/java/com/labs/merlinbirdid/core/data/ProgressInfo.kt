/*
 * Parcelable progress snapshot holding percent done, expected total bytes and bytes processed so
 * far, with defaults -1, -1 and 0. writeToParcel writes an int and then two longs, and CREATOR
 * reads them back in that same order, so both must change together.
 */
package com.labs.merlinbirdid.core.data

import android.os.Parcel
import android.os.Parcelable

data class ProgressInfo(
        val progress: Int = -1,
        val total: Long = -1,
        val processed: Long = 0
) : Parcelable {
    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(progress)
        dest.writeLong(total)
        dest.writeLong(processed)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProgressInfo> = object : Parcelable.Creator<ProgressInfo> {
            override fun createFromParcel(parcel: Parcel): ProgressInfo {
                return ProgressInfo(parcel.readInt(), parcel.readLong(), parcel.readLong())
            }

            override fun newArray(size: Int): Array<ProgressInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
