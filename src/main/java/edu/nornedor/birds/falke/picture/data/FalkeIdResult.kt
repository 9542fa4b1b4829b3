/*
 * Carries species identification results, each a code plus a confidence, between Android
 * components as Parcelables. The outer result writes the list size and then each entry's fields in
 * place. Its parcel constructor reads back that many entries in the same order, so the write and
 * read sides must stay in step.
 */
package edu.nornedor.birds.falke.picture.data

import android.os.Parcel
import android.os.Parcelable

data class FalkeIdResult(val species: List<SpeciesResult> = listOf()) : Parcelable {

    // Items are stored as a count followed by each item, without null markers
    constructor(parcel: Parcel) : this(
        List(parcel.readInt()) { SpeciesResult.CREATOR.createFromParcel(parcel) }
    )

    data class SpeciesResult(
        val speciesCode: String = "",
        val confidence: Float = -1f
    ) : Parcelable {
        // Reads fields in exactly the order writeToParcel writes them, string first and then
        // float; the !! holds because speciesCode is non-null when written.
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readFloat()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(speciesCode)
            parcel.writeFloat(confidence)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<SpeciesResult> {
            override fun createFromParcel(parcel: Parcel): SpeciesResult {
                return SpeciesResult(parcel)
            }

            override fun newArray(size: Int): Array<SpeciesResult?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A list of two entries writes 2, then a code and a confidence twice.
        parcel.writeInt(species.size)
        for (speciesResult in species) {
            speciesResult.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FalkeIdResult> {
        override fun createFromParcel(parcel: Parcel): FalkeIdResult {
            return FalkeIdResult(parcel)
        }

        override fun newArray(size: Int): Array<FalkeIdResult?> {
            return arrayOfNulls(size)
        }
    }
}
