/*
 * Holds one bird recording with its credits, spectrogram image and ordering, and makes it
 * Parcelable. Writing and reading mirror each other field by field, and the Creator class is
 * reached through the static CREATOR field.
 */
package edu.nornedor.birds.merlin.content.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class BirdSound(
    val uri: Uri,
    val title: String = "",
    val author: String = "",
    val location: String = "",
    val date: String = "",
    val spectrogram: Uri,
    val sortOrder: Int = 0,
    val isFromLitePack: Boolean = false
    ) : Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeParcelable(uri, flags)
    dest.writeString(title)
    dest.writeString(author)
    dest.writeString(location)
    dest.writeString(date)
    dest.writeParcelable(spectrogram, flags)
    dest.writeInt(sortOrder)
    // The flag travels as an int, 1 for true and 0 for false; createFromParcel turns it back with
    // the != 0 check.
    dest.writeInt(if (isFromLitePack) 1 else 0)
  }

  class Creator : Parcelable.Creator<BirdSound> {
    override fun createFromParcel(parcel: Parcel): BirdSound =
        BirdSound(parcel.readParcelable<Uri>(BirdSound::class.java.classLoader)!!,parcel.readString()!!,parcel.readString()!!,
            parcel.readString()!!,parcel.readString()!!,parcel.readParcelable<Uri>(BirdSound::class.java.classLoader)!!,
            parcel.readInt(),parcel.readInt()!=0)

    override fun newArray(size: Int): Array<BirdSound?> = arrayOfNulls(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<BirdSound> = Creator()

    // Empty sound that sorts after every real one
    val PLACEHOLDER = BirdSound(Uri.EMPTY,spectrogram = Uri.EMPTY,sortOrder = Int.MAX_VALUE)
  }
}
