/*
 * Holds a bird's photos, sounds and range maps and makes them Parcelable. Each list is written as
 * its size followed by each element through writeParcelable. The private constructor reads the
 * three blocks back in the same order: photos, then sounds, then maps.
 */
package edu.nornedor.birds.merlin

import android.os.Parcel
import android.os.Parcelable

import edu.nornedor.birds.merlin.content.data.BirdImage
import edu.nornedor.birds.merlin.content.data.BirdSound
import edu.nornedor.birds.merlin.content.data.RangeMap

import kotlin.collections.emptyList

data class BirdMediaDTO(
        val photos: List<BirdImage> = emptyList(),
        val sounds: List<BirdSound> = emptyList(),
        val maps: List<RangeMap> = emptyList()
) : Parcelable {
    private constructor(parcel: Parcel) : this(
            parcel.let {
                // The count that writeToParcel wrote sets how many elements to read. For example,
                // a size of 2 reads two parcelables before the sounds block begins.
                val size = it.readInt()
                val list = ArrayList<BirdImage>(size)
                for (i in 0 until size) {
                    // Uses this class's class loader to resolve the element class that
                    // writeParcelable recorded.
                    list.add(it.readParcelable(BirdMediaDTO::class.java.classLoader))
                }
                list
            },
            parcel.let {
                val size = it.readInt()
                val list = ArrayList<BirdSound>(size)
                for (i in 0 until size) {
                    list.add(it.readParcelable(BirdMediaDTO::class.java.classLoader))
                }
                list
            },
            parcel.let {
                val size = it.readInt()
                val list = ArrayList<RangeMap>(size)
                for (i in 0 until size) {
                    list.add(it.readParcelable(BirdMediaDTO::class.java.classLoader))
                }
                list
            }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size must come before the elements because the reader sizes its loop from it. An
        // empty list writes only 0.
        parcel.writeInt(photos.size)
        photos.forEach {
            parcel.writeParcelable(it, flags)
        }
        parcel.writeInt(sounds.size)
        sounds.forEach {
            parcel.writeParcelable(it, flags)
        }
        parcel.writeInt(maps.size)
        maps.forEach {
            parcel.writeParcelable(it, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BirdMediaDTO> {
        override fun createFromParcel(parcel: Parcel): BirdMediaDTO {
            return BirdMediaDTO(parcel)
        }

        override fun newArray(size: Int): Array<BirdMediaDTO?> {
            return arrayOfNulls(size)
        }
    }

}
