/*
 * Carries one pack's id and name, both through kotlinx serialization and through Android parcels,
 * where PackFilter.Packs writes and reads each entry in turn. The id is always encoded even when
 * empty.
 */
package edu.nornedor.birds.merlin.explore.settings

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class SelectedPack(
    @EncodeDefault val packId: String = "",
    val packName: String = ""
) : Parcelable {

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Id is written before name, and createFromParcel reads them back in this same order.
    parcel.writeString(packId)
    parcel.writeString(packName)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<SelectedPack> {
      // The !! throws if either string reads back as null.
      override fun createFromParcel(parcel: Parcel) =
          SelectedPack(packId = parcel.readString()!!, packName = parcel.readString()!!)

      override fun newArray(size: Int): Array<SelectedPack?> = arrayOfNulls(size)
    }
  }
}
