/*
 * Holds a rectangle as a center point plus width and height in Int units, and can be written to
 * and rebuilt from an Android Parcel.
 */
package edu.nornedor.birds.falke.photolibrary.data

import android.os.Parcel
import android.os.Parcelable

data class SubjectArea(
    val centerX: Int,
    val centerY: Int,
    val width: Int,
    val height: Int
) : Parcelable {
    /**
     * Reads the four ints in the same order that writeToParcel writes them, so changing either
     * order alone would mix up the fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(centerX)
            writeInt(centerY)
            writeInt(width)
            writeInt(height)
        }
    }

    override fun describeContents() = 0

    /**
     * Android finds the static CREATOR field to rebuild SubjectArea from a Parcel, so the
     * companion object must keep this name.
     */
    companion object CREATOR : Parcelable.Creator<SubjectArea> {
        override fun createFromParcel(parcel: Parcel) =
            SubjectArea(parcel)

        override fun newArray(size: Int) = arrayOfNulls<SubjectArea>(size)
    }
}
