/*
 * Describes one range-map image with its credits and display position, written to a Parcel as uri,
 * credits, position and read back in that same order by the CREATOR companion.
 */
package edu.nornedor.birds.merlin.content.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class RangeMap(
    val uri: Uri,
    val credits:String,
    val position: Int)  : Parcelable{
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeParcelable(uri, flags)
    dest.writeString(credits)
    dest.writeInt(position)
  }
  companion object CREATOR : Parcelable.Creator<RangeMap> {
    override fun createFromParcel(parcel: Parcel): RangeMap =
        RangeMap(parcel.readParcelable<Uri>(RangeMap::class.java.classLoader)!!,parcel.readString()!!,
            parcel.readInt())

    override fun newArray(size: Int): Array<RangeMap?> = arrayOfNulls(size)
  }
}
