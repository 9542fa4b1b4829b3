package edu.nornedor.birds.merlin.location

import android.location.Address
import android.location.Geocoder

import java.util.Locale

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stands in for the platform geocoding service, which Robolectric lacks, in every run of the app here (the app's
 * robolectric.properties registers it): a small gazetteer of named places, searched by name and by nearest position.
 */
@Implements(Geocoder::class)
class GazetteerGeocoder {

    @Implementation
    protected fun getFromLocationName(name: String, maxResults: Int, listener: Geocoder.GeocodeListener) {
        listener.onGeocode(places.filter { it.locality.contains(name, ignoreCase = true) }.take(maxResults).toMutableList())
    }

    @Implementation
    protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int, listener: Geocoder.GeocodeListener) {
        val nearest = places.filter { Math.abs(it.latitude - latitude) < 0.1 && Math.abs(it.longitude - longitude) < 0.1 }
        listener.onGeocode(nearest.take(maxResults).toMutableList())
    }

    companion object {
        val places: List<Address> = listOf(
            place("Ithaca", "New York", "US", 42.4440, -76.5019),
            place("Ithaki", "Ionian Islands", "GR", 38.3680, 20.7180),
            place("Tucson", "Arizona", "US", 32.2226, -110.9747),
            place("London", "England", "GB", 51.5072, -0.1276)
        )

        @JvmStatic
        @Implementation
        fun isPresent(): Boolean = true

        private fun place(locality: String, adminArea: String, country: String, lat: Double, lng: Double) =
            Address(Locale.US).apply {
                this.locality = locality
                this.adminArea = adminArea
                countryCode = country
                latitude = lat
                longitude = lng
            }
    }
}
