package edu.nornedor.birds.merlin.explore.settings

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/** Orders in which the explore list shows the bird species. */
@Serializable
sealed class SortBy : Parcelable {

  /** Most likely first. */
  @Serializable
  object MostLikely : SortBy() {
    @JvmField
    val CREATOR: Parcelable.Creator<MostLikely> = creator(this)
  }

  /** By common name. */
  @Serializable
  object Alphabetic : SortBy() {
    @JvmField
    val CREATOR: Parcelable.Creator<Alphabetic> = creator(this)
  }

  /** By family, in taxonomic order. */
  @Serializable
  object Family : SortBy() {
    @JvmField
    val CREATOR: Parcelable.Creator<Family> = creator(this)
  }

  /** By family, most likely first within each family. */
  @Serializable
  object FamilyMostLikely : SortBy() {
    @JvmField
    val CREATOR: Parcelable.Creator<FamilyMostLikely> = creator(this)
  }

  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(1)
  }
}

private inline fun <reified T : SortBy> creator(value: T): Parcelable.Creator<T> =
  object : Parcelable.Creator<T> {
    override fun createFromParcel(parcel: Parcel): T {
      parcel.readInt() // Throw away.
      return value
    }

    override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
  }
