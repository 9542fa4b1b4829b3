/*
 * Carries one media entry (an id, a URI, a format, an attribution and two playback flags) and
 * flattens it into an Android Parcel field by field. CREATOR rebuilds the entry by reading the
 * same fields in the same order, so the write and read sequences must change together.
 */
package edu.nornedor.birds.merlin.nuggets.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class NuggetMedia(
        val mediaId: String,
        val uri: Uri,
        val mediaFormat: NuggetMediaFormat,
        val mediaAttribution: String,
        val autoplay: Boolean = false,
        val hasAudio: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(mediaId)
        writeParcelable(uri, flags)
        writeParcelable(mediaFormat, flags)
        writeString(mediaAttribution)
        // Booleans are written as ints, 1 for true and 0 for false; the reader treats any nonzero
        // int as true.
        writeInt(if (autoplay) 1 else 0)
        writeInt(if (hasAudio) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<NuggetMedia> {
        override fun createFromParcel(parcel: Parcel): NuggetMedia = with(parcel) {
            NuggetMedia(
                    readString()!!,
                    readParcelable(NuggetMedia::class.java.classLoader)!!,
                    readParcelable(NuggetMedia::class.java.classLoader)!!,
                    readString()!!,
                    readInt() != 0,
                    readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<NuggetMedia?> = arrayOfNulls(size)
    }
}
