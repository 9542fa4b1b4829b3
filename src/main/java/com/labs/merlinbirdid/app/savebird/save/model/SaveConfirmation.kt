/*
 * Holds the result of a saved sighting and lets Android pass it between components by flattening
 * it into a Parcel and rebuilding it. writeToParcel and Creator.createFromParcel must handle the
 * fields in the same order: summary, countSeen, subId, then the flag. Any change to one must be
 * matched in the other.
 */
package com.labs.merlinbirdid.app.savebird.save.model

import android.os.Parcelable
import com.labs.merlinbirdid.app.savebird.location.model.SightingSummary

data class SaveConfirmation(
    val summary: SightingSummary,
    val countSeen: Int,
    val subId: String,
    val isBirdOfTheDay: Boolean = false
) : Parcelable {
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<SaveConfirmation> = Creator()
  }

  class Creator : Parcelable.Creator<SaveConfirmation> {
    override fun createFromParcel(parcel: android.os.Parcel): SaveConfirmation =
        SaveConfirmation(
            SightingSummary.CREATOR.createFromParcel(parcel),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt() != 0
        )

    override fun newArray(size: Int): Array<SaveConfirmation?> = arrayOfNulls(size)
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
    summary.writeToParcel(parcel, flags)
    parcel.writeInt(countSeen)
    parcel.writeString(subId)
    // The flag is stored as an int, 1 or 0, and any nonzero value reads back as true.
    parcel.writeInt(if (isBirdOfTheDay) 1 else 0)
  }
}
