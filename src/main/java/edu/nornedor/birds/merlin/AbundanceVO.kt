/*
 * Carries two rarity flags for a bird and makes them Parcelable by writing each flag as an int, 1
 * for true and 0 for false.
 */
package edu.nornedor.birds.merlin

import android.os.Parcel
import android.os.Parcelable

data class AbundanceVO(
        val isRare: Boolean,
        val isUncommon: Boolean
) : Parcelable {
    /**
     * Reads must follow writeToParcel's order, isRare first and then isUncommon. Any nonzero int
     * reads back as true.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isRare) 1 else 0)
        parcel.writeInt(if (isUncommon) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AbundanceVO> {
        override fun createFromParcel(parcel: Parcel): AbundanceVO {
            return AbundanceVO(parcel)
        }

        override fun newArray(size: Int): Array<AbundanceVO?> {
            return arrayOfNulls(size)
        }
    }

}
