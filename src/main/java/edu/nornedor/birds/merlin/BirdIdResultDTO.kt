/*
 * Bundles one bird list result and makes it Parcelable by writing its fields in a fixed order.
 * Nested types write themselves through their own writeToParcel and are read back through their
 * CREATOR. The private parcel constructor must read exactly what writeToParcel writes, in the same
 * order, or every later field is misread.
 */
package edu.nornedor.birds.merlin

import android.os.Parcel
import android.os.Parcelable

import com.labs.merlinbirdid.util.Thumbnail

/**
 * All the information needed to represent a result in the bird list.
 */
data class BirdIdResultDTO(
        val taxon: TaxonVO,
        val description: String = "",
        val thumbnail: Thumbnail = Thumbnail(),
        val media: BirdMediaDTO = BirdMediaDTO(),
        val abundance: AbundanceVO? = null,
        val isInLifeList: Boolean = false,
        val isBirdOfTheDay: Boolean = false,
        val isObservedToday: Boolean = false,
        val indexImage: Int = 0
) : Parcelable {

    private constructor(parcel: Parcel) : this(
            TaxonVO.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            Thumbnail.CREATOR.createFromParcel(parcel),
            BirdMediaDTO.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else AbundanceVO.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        taxon.writeToParcel(parcel, flags)
        parcel.writeString(description)
        thumbnail.writeToParcel(parcel, flags)
        media.writeToParcel(parcel, flags)
        // Writes the presence marker that the constructor reads back. For example, a null
        // abundance writes just 0, while a non-null one writes 1 followed by its two flag ints.
        parcel.writeInt(if (abundance == null) 0 else 1)
        abundance?.writeToParcel(parcel, flags)
        parcel.writeInt(if (isInLifeList) 1 else 0)
        parcel.writeInt(if (isBirdOfTheDay) 1 else 0)
        parcel.writeInt(if (isObservedToday) 1 else 0)
        parcel.writeInt(indexImage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BirdIdResultDTO> {
        override fun createFromParcel(parcel: Parcel): BirdIdResultDTO {
            return BirdIdResultDTO(parcel)
        }

        override fun newArray(size: Int): Array<BirdIdResultDTO?> {
            return arrayOfNulls(size)
        }
    }
}
