/*
 * Holds a thumbnail's filename and image bytes and passes both through a Parcel, filename first.
 */
package edu.nornedor.birds.falke.picture.data

import android.os.Parcel
import android.os.Parcelable

data class Thumbnail(val filename: String, val bytes: ByteArray) : Parcelable {
    /**
     * Reads in the order writeToParcel writes: string, then byte array.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.createByteArray()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filename)
        parcel.writeByteArray(bytes)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Thumbnail> {
        override fun createFromParcel(parcel: Parcel): Thumbnail {
            return Thumbnail(parcel)
        }

        override fun newArray(size: Int): Array<Thumbnail?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Equality compares only filename, so two thumbnails with the same name but different bytes
     * are equal; hashCode matches this by hashing filename alone.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Thumbnail

        if (filename != other.filename) return false

        return true
    }

    override fun hashCode(): Int {
        return filename.hashCode()
    }

    override fun toString(): String {
        // Prints every byte, so large thumbnails yield very long strings.
        return "Thumbnail(filename=$filename, bytes=${bytes.contentToString()})"
    }

}
