/*
 * Holds one species entry of a life list and lets Android pass it between components as a Parcel.
 * writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel reads them back
 * in exactly that order, so any field change must be made to both.
 */
package edu.nornedor.birds.merlin.usecase.lifelist.data

import android.os.Parcel
import android.os.Parcelable
import com.labs.merlinbirdid.util.Thumbnail
import java.time.LocalDate

data class LifeListItem(
  val speciesCode: String,
  val commonName: String,
  val scientificName: String,
  val obsDate: LocalDate,
  val locationName: String,
  val seqNumber: String,
  val thumbnail: Thumbnail? = null
) : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(speciesCode)
    parcel.writeString(commonName)
    parcel.writeString(scientificName)
    // The date travels through Java serialization, so the reader must cast readSerializable back
    // to LocalDate.
    parcel.writeSerializable(obsDate)
    parcel.writeString(locationName)
    parcel.writeString(seqNumber)
    // A 0 marks a missing thumbnail; 1 means thumbnail data follows, which the reader checks
    // before calling Thumbnail.CREATOR.
    if (thumbnail == null) parcel.writeInt(0) else {
      parcel.writeInt(1)
      thumbnail.writeToParcel(parcel, flags)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<LifeListItem> {
    override fun createFromParcel(parcel: Parcel): LifeListItem {
      // Each !! throws if that string slot was written as null.
      return LifeListItem(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readSerializable() as LocalDate,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else Thumbnail.CREATOR.createFromParcel(
          parcel
        )
      )
    }

    override fun newArray(size: Int): Array<LifeListItem?> {
      return arrayOfNulls(size)
    }
  }
}
