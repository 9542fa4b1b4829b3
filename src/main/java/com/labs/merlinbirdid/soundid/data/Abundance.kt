/*
 * Four-valued abundance category that travels through Parcels as singleton objects. Each object
 * writes a single int marker, and its CREATOR reads that int back and returns the same singleton,
 * so identity checks still hold after unparceling. The CREATOR the reader picks decides which
 * object comes back, not the written int, because every case writes 1.
 */
package com.labs.merlinbirdid.soundid.data

import android.os.Parcel
import android.os.Parcelable

sealed class Abundance : Parcelable {

    object Common : Abundance() {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Common> {
            override fun createFromParcel(parcel: Parcel): Common {
                // Reads the marker so the parcel position matches what writeToParcel wrote; the
                // value itself is ignored.
                parcel.readInt()
                return Common
            }

            override fun newArray(size: Int): Array<Common?> {
                // Parcelable.Creator needs this for typed parcel arrays; every slot starts null.
                return arrayOfNulls(size)
            }
        }

        /**
         * 0 means the parceled contents hold no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Every case writes the same 1, so this marker cannot tell the cases apart.
            out.writeInt(1)
        }
    }

    object Uncommon : Abundance() {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Uncommon> {
            override fun createFromParcel(parcel: Parcel): Uncommon {
                parcel.readInt()
                return Uncommon
            }

            override fun newArray(size: Int): Array<Uncommon?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object Rare : Abundance() {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Rare> {
            override fun createFromParcel(parcel: Parcel): Rare {
                parcel.readInt()
                return Rare
            }

            override fun newArray(size: Int): Array<Rare?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object Unknown : Abundance() {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Unknown> {
            override fun createFromParcel(parcel: Parcel): Unknown {
                // As in Common, the int is read only to move past the marker.
                parcel.readInt()
                return Unknown
            }

            override fun newArray(size: Int): Array<Unknown?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

}
