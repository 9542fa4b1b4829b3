/*
 * Parcelable data class that holds the Photo ID bottom sheet flags and download size, written and
 * read field by field.
 */
package com.labs.merlinbirdid.photoid

import android.os.Parcel
import android.os.Parcelable

/**
 * Model for Photo ID bottom sheet.
 */
data class PhotoIdBottomSheedDto(val isInstalled: Boolean = false, val isUpdateAvailable: Boolean = false,
                                 val downloadSize: String = "", val isDgAvailable: Boolean = false
) : Parcelable {

    /**
     * Booleans are written as ints, 1 for true and 0 for false, in constructor order.
     * createFromParcel reads them back in that same order, so both methods must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isInstalled) 1 else 0)
        parcel.writeInt(if (isUpdateAvailable) 1 else 0)
        parcel.writeString(downloadSize)
        parcel.writeInt(if (isDgAvailable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhotoIdBottomSheedDto> {
        /**
         * Any nonzero int is read back as true.
         */
        override fun createFromParcel(parcel: Parcel): PhotoIdBottomSheedDto {
            return PhotoIdBottomSheedDto(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<PhotoIdBottomSheedDto?> {
            return arrayOfNulls(size)
        }
    }


}
