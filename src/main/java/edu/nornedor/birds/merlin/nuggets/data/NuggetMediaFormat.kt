/*
 * Models the kind of a media entry as a closed set of singleton formats, each Parcelable on its
 * own. Every object writes a single int, and its creator consumes that int and returns the same
 * singleton, so the int carries no information. Which object comes back is decided by the class
 * name that writeParcelable records ahead of it, as NuggetMedia uses it.
 */
package edu.nornedor.birds.merlin.nuggets.data

import android.os.Parcel
import android.os.Parcelable

sealed class NuggetMediaFormat : Parcelable {
    object Unknown : NuggetMediaFormat() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

        @JvmField val CREATOR = object : Parcelable.Creator<Unknown> {
            override fun createFromParcel(parcel: Parcel): Unknown {
                // The int is read only to keep the parcel position aligned with what writeToParcel
                // wrote.
                parcel.readInt()
                return Unknown
            }

            override fun newArray(size: Int): Array<Unknown?> = arrayOfNulls(size)
        }
    }

    object Image : NuggetMediaFormat() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

        @JvmField val CREATOR = object : Parcelable.Creator<Image> {
            override fun createFromParcel(parcel: Parcel): Image {
                parcel.readInt()
                return Image
            }

            override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
        }
    }

    object Video : NuggetMediaFormat() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

        @JvmField val CREATOR = object : Parcelable.Creator<Video> {
            override fun createFromParcel(parcel: Parcel): Video {
                parcel.readInt()
                return Video
            }

            override fun newArray(size: Int): Array<Video?> = arrayOfNulls(size)
        }
    }
}
