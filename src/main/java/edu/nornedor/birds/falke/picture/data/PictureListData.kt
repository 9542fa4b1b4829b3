/*
 * Wraps a list of picture filenames so it can pass through a Parcel. Writing stores the count and
 * then each Picture's filename. The parcel constructor rebuilds the list by calling
 * Picture.CREATOR that many times, so the write and read order must match.
 */
package edu.nornedor.birds.falke.picture.data

import android.os.Parcel
import android.os.Parcelable

data class PictureListData(val pictures: List<Picture>) : Parcelable {

    // Items are stored as a count followed by each item, without null markers
    constructor(parcel: Parcel) : this(
        List(parcel.readInt()) { Picture.CREATOR.createFromParcel(parcel) }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An empty list writes only 0, which reads back as an empty list.
        parcel.writeInt(pictures.size)
        for (picture in pictures) {
            picture.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    data class Picture(val filename: String) : Parcelable {
        /**
         * The !! relies on filename being non-null when written; a parcel holding a null string at
         * this spot would throw here.
         */
        constructor(parcel: Parcel) : this(parcel.readString()!!)

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(filename)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Picture> {
            override fun createFromParcel(parcel: Parcel): Picture {
                return Picture(parcel)
            }

            override fun newArray(size: Int): Array<Picture?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<PictureListData> {
        override fun createFromParcel(parcel: Parcel): PictureListData {
            return PictureListData(parcel)
        }

        override fun newArray(size: Int): Array<PictureListData?> {
            return arrayOfNulls(size)
        }
    }
}
