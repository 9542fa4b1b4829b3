/*
 * Describes one saved recording (where its audio lives, dates, name, location, duration, model
 * version, spectrogram file, identification results and per-species detection data) and serializes
 * it through an Android Parcel. writeToParcel and the private constructor handle fields in one
 * fixed order, and CREATOR rebuilds instances from a Parcel. Nullable values such as the recorded
 * date, location and spectrogram go through the same paired calls on both sides. Collections are
 * written as a size followed by their elements, so the two methods must change together.
 */
package com.labs.merlinbirdid.soundid.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.labs.merlinbirdid.core.data.MerlinLocation
import java.io.File
import java.util.Date

data class SoundLibraryItem(
        val recordingId: Long = 0,
        val uri: Uri,
        val dateCreated: Date,
        val dateRecorded: Date? = null,
        val name: String,
        val location: MerlinLocation? = null,
        val durationMillis: Long,
        val soundIdModelVersion: Int = 0,
        val spectrogram: File? = null,
        val commonNames: List<String> = listOf(),
        val idResults: List<SoundIdResult> = listOf(),
        val isFilteredByFrequency: Boolean,
        val detectionCounts: Map<String, Int> = mapOf(),
        val detectionPositions: Map<String, List<Long>> = mapOf()
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. A mismatch in type or position
     * misreads every later value.
     */
    @Suppress("UNCHECKED_CAST")
    private constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readParcelable(SoundLibraryItem::class.java.classLoader)!!,
            parcel.readSerializable() as Date,
            parcel.readSerializable() as Date?,
            parcel.readString()!!,
            parcel.readParcelable(SoundLibraryItem::class.java.classLoader),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readSerializable() as File?,
            mutableListOf<String>().apply {
                // Reads back the list written by writeStringList. The not-null assertion holds
                // because the writer always receives a non-null list.
                addAll(parcel.createStringArrayList()!!)
            },
            mutableListOf<SoundIdResult>().apply {
                // Each result is written inline with its own writeToParcel, not with
                // writeParcelable, so no class name comes first. It must therefore be read back
                // through SoundIdResult.CREATOR directly, once per counted element.
                repeat(parcel.readInt()) {
                    SoundIdResult.CREATOR.createFromParcel(parcel).run {
                        add(this)
                    }
                }
            },
            parcel.readInt() != 0,
            mutableMapOf<String?, Int>().apply {
                // Reads a count, then that many key/value pairs. For example, {"a":3,"b":1}
                // arrives as 2, "a", 3, "b", 1.
                repeat(parcel.readInt()) { put(parcel.readString(), parcel.readInt()) }
            } as Map<String, Int>,
            mutableMapOf<String?, List<Long>>().apply {
                // Each entry is a key, a list length and that many longs. For example,
                // {"x":[100,250]} arrives as 1, "x", 2, 100, 250.
                repeat(parcel.readInt()) {
                    put(parcel.readString(), mutableListOf<Long>().apply {
                        repeat(parcel.readInt()) { add(parcel.readLong()) }
                    })
                }
            } as Map<String, List<Long>>
    )

    /**
     * This order must match the private constructor field by field, so any new field needs a
     * matching read at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(recordingId)
        parcel.writeParcelable(uri, flags)
        parcel.writeSerializable(dateCreated)
        parcel.writeSerializable(dateRecorded)
        parcel.writeString(name)
        parcel.writeParcelable(location, flags)
        parcel.writeLong(durationMillis)
        parcel.writeInt(soundIdModelVersion)
        parcel.writeSerializable(spectrogram)
        parcel.writeStringList(commonNames)
        parcel.writeInt(idResults.size)
        idResults.forEach { it.writeToParcel(parcel, flags) }
        // True is written as 1 and false as 0; the reader treats any non-zero value as true.
        parcel.writeInt(if (isFilteredByFrequency) 1 else 0)
        parcel.writeInt(detectionCounts.size)
        detectionCounts.forEach { entry ->
            parcel.writeString(entry.key)
            parcel.writeInt(entry.value)
        }
        parcel.writeInt(detectionPositions.size)
        detectionPositions.forEach { entry ->
            parcel.writeString(entry.key)
            parcel.writeInt(entry.value.size)
            entry.value.forEach { parcel.writeLong(it) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SoundLibraryItem> {
        override fun createFromParcel(parcel: Parcel): SoundLibraryItem {
            return SoundLibraryItem(parcel)
        }

        override fun newArray(size: Int): Array<SoundLibraryItem?> {
            return arrayOfNulls(size)
        }
    }
}
