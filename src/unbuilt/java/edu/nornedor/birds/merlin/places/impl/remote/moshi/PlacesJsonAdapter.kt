/*
 * Bridges Moshi between JSON place lists and domain Place lists, using PlaceJson as the wire
 * shape.
 */
package edu.nornedor.birds.merlin.places.impl.remote.moshi

import android.net.Uri
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import placemodel.Place

class PlacesJsonAdapter {

    @FromJson
    fun fromJson(placesJson: List<PlaceJson>): List<Place> = placesJson.map { placeJson ->
        Place(
            name = placeJson.placeName,
            latitude = placeJson.latitude,
            longitude = placeJson.longitude,
            uri = try {
                // A null or unparseable mediaUrl becomes Uri.EMPTY, so every mapped Place gets a
                // non-null uri.
                if (placeJson.mediaUrl != null) Uri.parse(placeJson.mediaUrl) ?: Uri.EMPTY else Uri.EMPTY
            } catch (e: Exception) {
                Uri.EMPTY
            }
        )
    }

    /**
     * This reverses the mapping above: Uri.EMPTY is written as a null mediaUrl, so an empty link
     * round-trips as null.
     */
    @ToJson
    fun toJson(places: List<Place>): List<PlaceJson> = places.map { place ->
        PlaceJson(
            placeName = place.name,
            latitude = place.latitude,
            longitude = place.longitude,
            mediaUrl = if (place.uri == Uri.EMPTY) null else place.uri.toString()
        )
    }
}
