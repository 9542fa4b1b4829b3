/*
 * Parcelable holder that pairs an optional file with a flag, so the pair can be passed through
 * bundles or intents.
 */
package com.labs.merlinbirdid.util

import android.os.Parcel
import android.os.Parcelable
import java.io.File

data class Thumbnail (
  var file: File? = null,
  var isThumbnail: Boolean = false
) : Parcelable {

  companion object CREATOR : Parcelable.Creator<Thumbnail> {
    /**
     * Fields are read in the order writeToParcel writes them, and any nonzero int reads back as
     * true.
     */
    override fun createFromParcel(parcel: Parcel): Thumbnail =
      Thumbnail(
        parcel.readSerializable() as File?,
        parcel.readInt() != 0
      )

    override fun newArray(size: Int): Array<Thumbnail?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // The file goes in as a Serializable, so a null file comes back as null.
    parcel.writeSerializable(file)
    parcel.writeInt(if (isThumbnail) 1 else 0)
  }
}
