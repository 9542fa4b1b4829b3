/*
 * Holds one species' code, common and scientific names, its group and a numeric order, and makes
 * it Parcelable so it can travel between Android components. The parcel stores the fields in a
 * fixed sequence, and the creator reads them back in that same sequence.
 */
package edu.nornedor.birds.merlin

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class TaxonVO(val speciesCode: String,
                   val commonName: String,
                   val scientificName: String,
                   val groupVO: GroupVO,
                   val order: Double) : Parcelable {

	companion object {
		@JvmField val CREATOR = object : Parcelable.Creator<TaxonVO> {
			override fun createFromParcel(parcel: Parcel): TaxonVO {
				// Reads must follow the exact order used in writeToParcel, because the group is
				// stored inline. Changing either side alone shifts every later field.
				return TaxonVO(parcel.readString()!!,
						parcel.readString()!!,
						parcel.readString()!!,
						parcelableCreator<GroupVO>().createFromParcel(parcel),
						parcel.readDouble())
			}

			override fun newArray(size: Int): Array<TaxonVO?> {
				return arrayOfNulls(size)
			}
		}
	}


	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(speciesCode)
		dest.writeString(commonName)
		dest.writeString(scientificName)
		groupVO.writeToParcel(dest, flags)
		dest.writeDouble(order)
	}
}
