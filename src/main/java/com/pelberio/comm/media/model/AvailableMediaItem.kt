/*
 * Describes a media item the camera offers for download and makes it Parcelable. It writes
 * fileName, the MediaType name and the nullable dateTime as a Serializable, in that order.
 */
package com.pelberio.comm.media.model

import android.os.Parcel
import android.os.Parcelable
import com.pelberio.comm.media.MediaType
import org.threeten.bp.LocalDateTime

/**
 * A media item which is available on the camera and can be downloaded
 */
data class AvailableMediaItem(val fileName: String, val mediaType: MediaType, val dateTime: LocalDateTime?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(fileName)
            writeString(mediaType.name)
            writeSerializable(dateTime)
        }
    }

    companion object CREATOR : Parcelable.Creator<AvailableMediaItem> {
        /**
         * Reads must follow the write order exactly. valueOf throws if the stored name matches no
         * MediaType constant.
         */
        override fun createFromParcel(parcel: Parcel): AvailableMediaItem {
            return AvailableMediaItem(
                parcel.readString(),
                MediaType.valueOf(parcel.readString()),
                parcel.readSerializable() as LocalDateTime?
            )
        }

        override fun newArray(size: Int): Array<AvailableMediaItem?> {
            return arrayOfNulls(size)
        }
    }
}
