/*
 * Carries a bird identification result, made of a thumbnail URI and a list of candidate birds each
 * with a confidence, across Android Parcels. FalkeIdDto and Item write their fields by hand in a
 * fixed order, and their private Parcel constructors read them back in that same order. Bird
 * relies on @Parcelize. The item list is written as a count followed by each Item inline, so the
 * nested writers share one Parcel stream.
 */
package edu.nornedor.birds.falke.photolibrary.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

data class FalkeIdDto(
    val thumbnail: Uri = Uri.EMPTY,
    val items: List<Item> = emptyList(),
    val filteredByFrequency: Boolean = false,
) : Parcelable {

    /**
     * This is the first item, or null when items is empty; it is derived, so it is left out of the
     * parcel.
     */
    @IgnoredOnParcel
    val top1: Item?
        get() = items.firstOrNull()

    private constructor(parcel: Parcel) : this(
        thumbnail = parcel.readParcelable(FalkeIdDto::class.java.classLoader)!!,
        items = mutableListOf<Item>().apply {
            // Reads the count written by writeToParcel, then that many Items inline; a count of 0
            // gives an empty list.
            repeat(parcel.readInt()) {
                add(Item.createFromParcel(parcel))
            }
        },
        filteredByFrequency = parcel.readInt() != 0,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeParcelable(thumbnail, flags)
            writeInt(items.size)
            items.forEach {
                it.writeToParcel(this, flags)
            }
            // The Boolean is stored as 1 or 0 because the constructor reads it back with != 0.
            writeInt(if (filteredByFrequency) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FalkeIdDto> {
        override fun createFromParcel(parcel: Parcel): FalkeIdDto {
            return FalkeIdDto(parcel)
        }

        override fun newArray(size: Int): Array<FalkeIdDto?> {
            return arrayOfNulls(size)
        }
    }

    data class Item(
        val bird: Bird,
        val confidence: Float = -1f,
    ) : Parcelable {

        // The bird is written inline as its three strings
        private constructor(parcel: Parcel) : this(
            bird = Bird(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!),
            confidence = parcel.readFloat(),
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.apply {
                bird.writeToParcel(this, flags)
                writeFloat(confidence)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Item> {
            override fun createFromParcel(parcel: Parcel): Item {
                return Item(parcel)
            }

            override fun newArray(size: Int): Array<Item?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Parcelize
    data class Bird(
        val speciesCode: String,
        val commonName: String,
        val scientificName: String,
    ) : Parcelable
}
