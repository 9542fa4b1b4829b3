/*
 * Converts between lists of PlaceJson and lists of Place, so Moshi can read and write List<Place>
 * through List<PlaceJson>. A missing media URL becomes Uri.EMPTY, and Uri.EMPTY is written back as
 * null.
 */
package edu.nornedor.birds.merlin.places.api.moshi

import android.net.Uri
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import edu.nornedor.birds.merlin.places.common.data.Place

class PlacesJsonAdapter {
    @FromJson
    fun fromJson(placesJson: List<PlaceJson>): List<Place> {
        return placesJson.map { placeJson ->
            Place(
                name = placeJson.placeName,
                latitude = placeJson.latitude,
                longitude = placeJson.longitude,
                mediaUri = try {
                    // Uri.EMPTY stands in both for a null mediaUrl and for any exception from
                    // parsing, so mediaUri is never null.
                    placeJson.mediaUrl?.let { Uri.parse(it) } ?: Uri.EMPTY
                } catch (e: Exception) {
                    Uri.EMPTY
                }
            )
        }
    }

    @ToJson
    fun toJson(places: List<Place>): List<PlaceJson> {
        return places.map { place ->
            PlaceJson(
                placeName = place.name,
                latitude = place.latitude,
                longitude = place.longitude,
                mediaUrl = if (place.mediaUri == Uri.EMPTY) {
                    null
                } else {
                    place.mediaUri.toString()
                }
            )
        }
    }
}
