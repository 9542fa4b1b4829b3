package com.pelberio.comm.media.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.pelberio.comm.media.MediaType
import org.threeten.bp.LocalDateTime

/**
 * A parcelable object with all information for [MediaItem]s downloaded from the device or by the local storage.
 */
sealed class MediaItem : Parcelable {
    abstract val fileName: String
    abstract val mediaType: MediaType
    abstract val dateTime: LocalDateTime?

    override fun equals(other: Any?): Boolean {
        // These are not final, so the data class subclasses still get generated equality; Local
        // therefore compares all four properties, uri and dateTime included.
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    /**
     * A local image/video captured by the user or downloaded from the device.
     *
     * @property fileName The file name of the image.
     * @property mediaType Either image or video.
     * @property uri The local file content URI.
     * @property dateTime The date and time for this media item.
     */
    data class Local(
        override val fileName: String,
        override val mediaType: MediaType,
        val uri: Uri,
        override val dateTime: LocalDateTime?
    ) : MediaItem() {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Field order must match createFromParcel: fileName, MediaType name, uri, dateTime.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(fileName)
                writeString(mediaType.name)
                // Read back with this class's class loader.
                writeParcelable(uri, flags)
                writeSerializable(dateTime)
            }
        }

        /**
         * dateTime is left out of the text.
         */
        override fun toString(): String {
            return "MediaItem.Local(fileName=$fileName, mediaType: $mediaType, uri=$uri)"
        }

        companion object CREATOR : Parcelable.Creator<Local> {
            override fun createFromParcel(parcel: Parcel): Local {
                return Local(
                    parcel.readString(),
                    MediaType.valueOf(parcel.readString()),
                    parcel.readParcelable(Local::class.java.classLoader),
                    parcel.readSerializable() as LocalDateTime?
                )
            }

            override fun newArray(size: Int): Array<Local?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A thumbnail of an image which is available on the camera and can be downloaded.
     *
     * @property fileName The file name of the image.
     * @property mediaType Either image or video.
     * @property thumbnail The thumbnail image.
     * @property dateTime The date and time for this media item.
     */
    data class Thumbnail(
        override val fileName: String,
        override val mediaType: MediaType,
        val thumbnail: ByteArray,
        override val dateTime: LocalDateTime?
    ) : MediaItem() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(fileName)
                writeString(mediaType.name)
                // createByteArray reads the length written here and allocates a fresh array.
                writeByteArray(thumbnail)
                writeSerializable(dateTime)
            }
        }

        /**
         * Explicit because a generated equals would compare the array by reference. dateTime is
         * excluded, so two thumbnails differing only in date are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Thumbnail) return false

            if (fileName != other.fileName) return false
            if (mediaType != other.mediaType) return false
            if (!thumbnail.contentEquals(other.thumbnail)) return false

            return true
        }

        /**
         * Uses the same fields as equals, so equal thumbnails hash equal; contentHashCode hashes
         * the bytes, not the reference.
         */
        override fun hashCode(): Int {
            var result = fileName.hashCode()
            result = 31 * result + mediaType.hashCode()
            result = 31 * result + thumbnail.contentHashCode()
            return result
        }

        /**
         * Prints only the byte count, keeping image data out of logs.
         */
        override fun toString(): String {
            return "MediaItem.Thumbnail(fileName=$fileName, mediaType: $mediaType, thumbnail=ByteArray(${thumbnail.size} byte))"
        }

        companion object CREATOR : Parcelable.Creator<Thumbnail> {
            override fun createFromParcel(parcel: Parcel): Thumbnail {
                return Thumbnail(
                    parcel.readString(),
                    MediaType.valueOf(parcel.readString()),
                    parcel.createByteArray(),
                    parcel.readSerializable() as LocalDateTime?
                )
            }

            override fun newArray(size: Int): Array<Thumbnail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
