/*
 * Pairs a MerlinLocation with a flag that says whether it is the device's current location. It is
 * hand-written as Parcelable so it can be passed between Android components.
 */
package edu.nornedor.birds.merlin.location

import android.os.Parcel
import android.os.Parcelable

import com.labs.merlinbirdid.core.data.MerlinLocation

data class LocationResult(val location: MerlinLocation, val isCurrentLocation: Boolean = false) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocationResult> = object : Parcelable.Creator<LocationResult> {
            override fun createFromParcel(parcel: Parcel): LocationResult {
                // This reads in the same order that writeToParcel writes: the location first, then
                // the flag stored as an int, where any nonzero value means true.
                return LocationResult(parcel.readParcelable(LocationResult::class.java.classLoader)!!, parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<LocationResult?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(location, flags)
        dest.writeInt(if (isCurrentLocation) 1 else 0)
    }
}
