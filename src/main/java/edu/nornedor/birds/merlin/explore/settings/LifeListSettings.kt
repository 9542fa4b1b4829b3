/*
 * Holds one setting, whether the life list is hidden, in a form that both kotlinx.serialization
 * and Android Parcels can carry. @EncodeDefault makes the serialized output include hideLifeList
 * even when it is false.
 */
package edu.nornedor.birds.merlin.explore.settings

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class LifeListSettings(@EncodeDefault val hideLifeList: Boolean = false) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    // Stored as 1 or 0. The creator treats any nonzero int as true.
    out.writeInt(if (hideLifeList) 1 else 0)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<LifeListSettings> = object : Parcelable.Creator<LifeListSettings> {
      override fun createFromParcel(parcel: Parcel) = LifeListSettings(
          hideLifeList = parcel.readInt() != 0
      )

      override fun newArray(size: Int): Array<LifeListSettings?> = arrayOfNulls(size)
    }
  }
}
