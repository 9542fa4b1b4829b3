/*
 * Holds one bird's identification data (bird record, thumbnail, sound calls, confidence, life-list
 * flag, abundance, installed flag) and passes it through an Android Parcel with hand-written
 * serialization. writeToParcel writes each field in a fixed order, and the private constructor
 * reads them back in that same order. CREATOR is the entry point the platform uses to rebuild
 * instances. Booleans travel as ints.
 */
package com.labs.merlinbirdid.soundid.data

import android.os.Parcel
import android.os.Parcelable
import com.labs.merlinbirdid.core.data.Abundance
import com.labs.merlinbirdid.model.SoundCallsItem
import com.labs.merlinbirdid.persistence.room.model.BirdData
import com.labs.merlinbirdid.util.Thumbnail

data class SoundIdTaxon(
    val bird: BirdData,
    val thumbnail: Thumbnail,
    val soundCalls: List<SoundCallsItem> = listOf(),
    val confidence: Float = 0f,
    val isLifelist: Boolean = false,
    val abundance: Abundance = Abundance.Unknown,
    val isInstalled: Boolean
) : Parcelable {
    @Suppress("UNCHECKED_CAST")
    private constructor(parcel: Parcel) : this(
        parcel.readParcelable(SoundIdTaxon::class.java.classLoader)!!,
        Thumbnail.CREATOR.createFromParcel(parcel),
        mutableListOf<SoundCallsItem?>().apply {
            // The call list arrives as a count followed by that many parcelables, matching
            // writeToParcel. Elements are read as nullable, so the list is typed nullable and then
            // cast to the declared non-null type.
            repeat(parcel.readInt()) {
                add(parcel.readParcelable<SoundCallsItem>(SoundIdTaxon::class.java.classLoader))
            }
        } as List<SoundCallsItem>,
        parcel.readFloat(),
        parcel.readInt() != 0,
        parcel.readParcelable(SoundIdTaxon::class.java.classLoader)!!,
        parcel.readInt() != 0,
    )

    /**
     * The write order here must match the reads in the private constructor exactly. Adding,
     * removing or reordering a field on one side only shifts every later read and corrupts the
     * rebuilt object.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(bird, flags)
        thumbnail.writeToParcel(parcel, flags)
        parcel.writeInt(soundCalls.size)
        soundCalls.forEach {
            parcel.writeParcelable(it, flags)
        }
        parcel.writeFloat(confidence)
        // True is written as 1 and false as 0; the reader treats any non-zero value as true.
        parcel.writeInt(if (isLifelist) 1 else 0)
        parcel.writeParcelable(abundance, flags)
        parcel.writeInt(if (isInstalled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SoundIdTaxon> {
        override fun createFromParcel(parcel: Parcel): SoundIdTaxon {
            return SoundIdTaxon(parcel)
        }

        override fun newArray(size: Int): Array<SoundIdTaxon?> {
            return arrayOfNulls(size)
        }
    }
}
