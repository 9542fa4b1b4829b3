/*
 * Carries one bird image with its plumage text, species names and sort position, and flattens it
 * into a Parcel so it can pass between Android components. writeToParcel and the CREATOR companion
 * are a pair that must list the fields in the same order.
 */
package edu.nornedor.birds.merlin.content.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class BirdImage(
    val uri: Uri,
    val plumageDescription: String = "",
    val plumageId: String = "",
    val metadata: String = "",
    val commonName: String = "",
    val scientificName: String = ""
  , val sortOrder: Int = 0): Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  /**
   * The write order is the format; a new field must go at the same position in createFromParcel,
   * or every later value is read into the wrong property.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeParcelable(uri, flags)
    dest.writeString(plumageDescription)
    dest.writeString(plumageId)
    dest.writeString(metadata)
    dest.writeString(commonName)
    dest.writeString(scientificName)
    dest.writeInt(sortOrder)
  }

  companion object CREATOR : Parcelable.Creator<BirdImage> {
    /**
     * Every string here was written from a non-null property, so the assertions hold for parcels
     * made by writeToParcel.
     */
    override fun createFromParcel(parcel: Parcel): BirdImage =
        BirdImage(parcel.readParcelable<Uri>(BirdImage::class.java.classLoader)!!,
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
            parcel.readString()!!, parcel.readInt())

    override fun newArray(size: Int): Array<BirdImage?> = arrayOfNulls(size)
  }
}
