/*
 * Wraps one photo-library entry: an identification result, an optional media item and location and
 * date metadata, all passed between Android components as a Parcel. The derived properties decide
 * display and selection from the media item. Only a MediaItem.Local counts as imported and
 * selectable and supplies its own URI; otherwise the identification thumbnail is shown. Writing
 * and reading follow one fixed order, with FalkeIdDto and Metadata written inline, so each reader
 * must consume exactly what its writer produced.
 */
package edu.nornedor.birds.falke.photolibrary.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.pelberio.comm.media.model.MediaItem
import kotlinx.parcelize.IgnoredOnParcel
import java.util.Date

data class PhotoLibraryItem(
    val falkeId: FalkeIdDto,
    val isPlaceholder: Boolean = false,
    val mediaItem: MediaItem? = null,
    val metadata: Metadata = Metadata(),
) : Parcelable {

    @IgnoredOnParcel
    val isImported: Boolean
        get() = mediaItem is MediaItem.Local

    @IgnoredOnParcel
    val isSelectable: Boolean
        get() = isImported

    /**
     * This is null when there is no media item or the item has no file name.
     */
    @IgnoredOnParcel
    val itemId: PhotoLibraryItemId?
        get() = mediaItem?.fileName?.let { PhotoLibraryItemId(it) }

    @IgnoredOnParcel
    val photoUri: Uri
        get() = if (mediaItem is MediaItem.Local) mediaItem.uri else falkeId.thumbnail

    /**
     * Field order must match writeToParcel. falkeId and metadata are read through their CREATORs
     * directly because they were written inline without a class header, unlike mediaItem.
     */
    private constructor(parcel: Parcel) : this(
        falkeId = FalkeIdDto.createFromParcel(parcel),
        isPlaceholder = parcel.readInt() != 0,
        mediaItem = parcel.readParcelable(PhotoLibraryItem::class.java.classLoader),
        metadata = Metadata.createFromParcel(parcel),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            falkeId.writeToParcel(this, flags)
            writeInt(if (isPlaceholder) 1 else 0)
            writeParcelable(mediaItem, flags)
            metadata.writeToParcel(this, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhotoLibraryItem> {
        override fun createFromParcel(parcel: Parcel): PhotoLibraryItem {
            return PhotoLibraryItem(parcel)
        }

        override fun newArray(size: Int): Array<PhotoLibraryItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Every field is optional, so a default Metadata carries no location, date or subject area.
     */
    data class Metadata(
        val latitude: Double? = null,
        val longitude: Double? = null,
        val date: Date? = null,
        val subjectArea: SubjectArea? = null,
    ) : Parcelable {
        /**
         * Each nullable field except date is preceded by an int flag, where 0 means null. For
         * example, latitude 59.9 and longitude null are written as 1, 59.9, 0.
         */
        private constructor(parcel: Parcel) : this(
            latitude = if (parcel.readInt() == 0) null else parcel.readDouble(),
            longitude = if (parcel.readInt() == 0) null else parcel.readDouble(),
            date = parcel.readSerializable() as Date?,
            subjectArea = if (parcel.readInt() == 0) null else SubjectArea.createFromParcel(parcel),
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.apply {
                if (latitude == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeDouble(latitude)
                }
                if (longitude == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeDouble(longitude)
                }
                // writeSerializable accepts null, and readSerializable returns it as null, so date
                // needs no presence flag.
                writeSerializable(date)
                // SubjectArea is written inline after its presence flag, matching the
                // constructor's check before it calls SubjectArea's CREATOR.
                if (subjectArea == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    subjectArea.writeToParcel(this, flags)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Metadata> {
            override fun createFromParcel(parcel: Parcel): Metadata {
                return Metadata(parcel)
            }

            override fun newArray(size: Int): Array<Metadata?> {
                return arrayOfNulls(size)
            }
        }

    }
}
