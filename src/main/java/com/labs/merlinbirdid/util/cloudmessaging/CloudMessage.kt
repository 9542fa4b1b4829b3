/*
 * Parcelable message with four optional strings, a title, body text, image URL and deep link, that
 * the worker builds from its input data.
 */
package com.labs.merlinbirdid.util.cloudmessaging

import android.os.Parcel
import android.os.Parcelable

data class CloudMessage(
  val title: String?,
  val message: String?,
  val imageUrl: String?,
  val deepLink: String?
) : Parcelable {

  companion object CREATOR : Parcelable.Creator<CloudMessage> {
    /**
     * Strings are read in the same order writeToParcel writes them. Changing either order would
     * shift values into the wrong fields, and nulls survive the round trip.
     */
    override fun createFromParcel(parcel: Parcel) = CloudMessage(
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString()
    )

    override fun newArray(size: Int): Array<CloudMessage?> = arrayOfNulls(size)
  }

  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(title)
    parcel.writeString(message)
    parcel.writeString(imageUrl)
    parcel.writeString(deepLink)
  }
}
