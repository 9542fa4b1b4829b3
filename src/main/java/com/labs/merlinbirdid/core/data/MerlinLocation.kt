/*
 * Named coordinate pair that converts to an Android Location or a map LatLng and parcels itself by
 * hand. fromLocation names a location by its rounded coordinates, and withAddress returns a copy
 * named from an Address with the coordinates unchanged. writeToParcel and CREATOR must keep the
 * same field order: name, lat, then lng.
 */
package com.labs.merlinbirdid.core.data

import android.location.Address
import android.location.Location
import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng
import com.labs.merlinbirdid.core.util.extensions.toMerlinLocationName

data class MerlinLocation(

    var name: String = "",

    var lat: Double = 0.toDouble(),

    var lng: Double = 0.toDouble()

) : Parcelable {

    /**
     * Only latitude and longitude are set; the provider string is just a label, and accuracy or
     * time keep their defaults.
     */
    fun toLocation(): Location = Location("merlin").apply {
        latitude = lat
        longitude = lng
    }

    fun toLatLng(): LatLng = LatLng(lat, lng)

    fun withAddress(address: Address): MerlinLocation {
        return this.copy(name = address.toMerlinLocationName())
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeDouble(lat)
        dest.writeDouble(lng)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MerlinLocation> = object : Parcelable.Creator<MerlinLocation> {

            // Reads the fields in the same order writeToParcel wrote them.
            override fun createFromParcel(source: Parcel): MerlinLocation = MerlinLocation(
                source.readString()!!,
                source.readDouble(),
                source.readDouble()
            )

            override fun newArray(size: Int): Array<MerlinLocation?> = arrayOfNulls(size)
        }

        fun fromLocation(location: Location): MerlinLocation {
            return MerlinLocation(
                name = location.toMerlinLocationName(),
                lat = location.latitude,
                lng = location.longitude
            )
        }

        // Formats the coordinates as "(lat, lng)" with three decimal places
        private fun Location.toMerlinLocationName(): String {
            // Formats with the default locale; latitude 42.44567 becomes "42.446", giving a name
            // like "(42.446, -76.502)".
            val formattedLat = "%.3f".format(latitude)
            val formattedLng = "%.3f".format(longitude)
            return "($formattedLat, $formattedLng)"
        }
    }
}
