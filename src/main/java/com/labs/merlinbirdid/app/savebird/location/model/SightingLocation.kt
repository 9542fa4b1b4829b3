/*
 * Describes one place a sighting can be recorded at: its coordinates, a display name, an optional
 * locId, and flags for hotspot, naming and search-result status. It can be built from a geocoder
 * Address and measured against another place by distance. It is written to and restored from a
 * Parcel, where writeToParcel and Creator must keep the same field order.
 */
package com.labs.merlinbirdid.app.savebird.location.model

import android.location.Address
import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng

data class SightingLocation(
    val coordinates: LatLng,
    val displayName: String,
    val locId: String? = null,
    val isHotspot: Boolean = false,
    val requiresName: Boolean = false,
    val isSearchResult: Boolean = false
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SightingLocation> = Creator()

        /**
         * Only the name and coordinates come from the Address; locId stays null and every flag is
         * false, so the result is never a personal location.
         */
        fun fromAddress(address: Address, nameProvider: (Address) -> String): SightingLocation {
            return SightingLocation(
                displayName = nameProvider(address),
                coordinates = LatLng(address.latitude, address.longitude)
            )
        }
    }

    class Creator : Parcelable.Creator<SightingLocation> {
        override fun createFromParcel(parcel: Parcel): SightingLocation {
            return SightingLocation(
                coordinates = parcel.readParcelable(SightingLocation::class.java.classLoader)!!,
                displayName = parcel.readString()!!,
                locId = parcel.readString(),
                isHotspot = parcel.readInt() != 0,
                requiresName = parcel.readInt() != 0,
                isSearchResult = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SightingLocation?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A null or blank locId gives false.
     */
    val isPersonalLocation: Boolean
    get() = !locId.isNullOrBlank()

    /**
     * Builds two temporary android Location objects and returns the distance between them in
     * metres, as Location.distanceTo computes it.
     */
    fun distanceTo(site: SightingLocation): Float {
        val thisLocation = Location("l1").apply {
            latitude = coordinates.latitude
            longitude = coordinates.longitude
        }
        val thatLocation = Location("l2").apply {
            latitude = site.coordinates.latitude
            longitude = site.coordinates.longitude
        }
        return thisLocation.distanceTo(thatLocation)
    }

    fun defaultName(): String {
        // Rounds to four decimals: 42.44648, -76.47866 gives "(42.4465, -76.4787)". The format
        // uses the default locale, so some locales print a comma as the decimal separator.
        return "(%.4f, %.4f)".format(coordinates.latitude, this.coordinates.longitude)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(coordinates, flags)
        parcel.writeString(displayName)
        parcel.writeString(locId)
        parcel.writeInt(if (isHotspot) 1 else 0)
        parcel.writeInt(if (requiresName) 1 else 0)
        parcel.writeInt(if (isSearchResult) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
