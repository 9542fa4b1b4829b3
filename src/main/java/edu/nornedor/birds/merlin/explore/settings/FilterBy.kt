/*
 * Defines two singleton filter choices that kotlinx.serialization can encode and that Android can
 * pass through a Parcel. Each object writes one placeholder int. Its creator reads and discards
 * that int and returns the same singleton, so unparceling keeps object identity.
 */
package edu.nornedor.birds.merlin.explore.settings

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/** Values by which bird species may be filtered. */
@Serializable
sealed class FilterBy : Parcelable {

  @Serializable
  object Likely : FilterBy() {
    @JvmField
    val CREATOR: Parcelable.Creator<Likely> = object : Parcelable.Creator<Likely> {
      override fun createFromParcel(parcel: Parcel): Likely {
        // Consumes the placeholder so the parcel's read position matches what writeToParcel wrote.
        parcel.readInt() // Throw away.
        return Likely
      }

      override fun newArray(size: Int): Array<Likely?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
      out.writeInt(1)
    }
  }

  @Serializable
  object Packs : FilterBy() {
    @JvmField
    val CREATOR: Parcelable.Creator<Packs> = object : Parcelable.Creator<Packs> {
      override fun createFromParcel(parcel: Parcel): Packs {
        parcel.readInt() // Throw away.
        return Packs
      }

      override fun newArray(size: Int): Array<Packs?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
      // Uses the same one-int layout as Likely, and the value is never inspected on read.
      out.writeInt(1)
    }
  }
}
