/*
 * Carries a map's path, credits text and position as an immutable value that Android can pass
 * between components through a Parcel. writeToParcel and CREATOR.createFromParcel must keep the
 * same field order: the two strings first, then the int.
 */
package com.labs.merlinbirdid.model

import android.os.Parcel
import android.os.Parcelable

data class DistributionMap(val path: String, val credits: String, val position: Int): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(credits)
        parcel.writeInt(position)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DistributionMap> = object :
            Parcelable.Creator<DistributionMap> {
            override fun createFromParcel(parcel: Parcel): DistributionMap {
                // Reads back in the exact order writeToParcel wrote. The !! means a null string in
                // the parcel throws a NullPointerException.
                return DistributionMap(parcel.readString()!!, parcel.readString()!!, parcel.readInt())
            }

            override fun newArray(size: Int): Array<DistributionMap?> {
                return arrayOfNulls(size)
            }
        }
    }
}
