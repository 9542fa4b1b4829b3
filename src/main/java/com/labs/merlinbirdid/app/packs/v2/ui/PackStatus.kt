/*
 * Lifecycle states of a pack, made Parcelable by writing the constant's name.
 */
package com.labs.merlinbirdid.app.packs.v2.ui

import android.os.Parcel
import android.os.Parcelable

enum class PackStatus : Parcelable {
    INSTALLED,
    AVAILABLE,
    DOWNLOADING,
    INSTALLING,
    NONE,
    INSTALLED_NOT_AVAILABLE;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<PackStatus> {
        override fun createFromParcel(parcel: Parcel): PackStatus {
            // valueOf throws on an unknown name and !! on a null string, so renaming a constant
            // breaks reading parcels that hold the old name.
            return PackStatus.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PackStatus?> {
            return arrayOfNulls(size)
        }
    }
}
