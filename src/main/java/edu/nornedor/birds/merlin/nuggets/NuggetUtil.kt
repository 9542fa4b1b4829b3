/*
 * Narrows nugget manifest items to those eligible now: the location lies inside the item's region
 * polygon, today's day of year is within its range, and its available date has passed. A missing
 * field never excludes an item. Further helpers drop items or ids that appear in a seen list.
 */
package edu.nornedor.birds.merlin.nuggets

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import com.labs.merlinbirdid.core.data.MerlinLocation

import edu.nornedor.birds.merlin.nuggets.manifest.data.NuggetManifestItemVO

import java.time.LocalDate
import java.time.OffsetDateTime

object NuggetUtil {

    /**
     * Keeps the nuggets that are relevant to the location (region polygon), whose day-of-year
     * range contains today, and whose available date has passed.
     */
    fun List<NuggetManifestItemVO>.filterByEligibility(location: MerlinLocation): List<NuggetManifestItemVO> {
        return this.filterByLocationRelevance(location).filterByDateRelevance().filterByAvailability()
    }

    fun List<NuggetManifestItemVO>.filterByLocationRelevance(location: MerlinLocation): List<NuggetManifestItemVO> {
        return this.filter { nuggetItem ->
            nuggetItem.regionPolygon?.let {
                val locationLatLng = location.toLatLng()
                val polygonLatLng = it.toLatLng()
                // The geodesic flag makes PolyUtil treat polygon edges as great-circle segments
                // rather than straight lines on the map projection.
                PolyUtil.containsLocation(locationLatLng, polygonLatLng, true)
            } ?: true
        }
    }

    fun List<NuggetManifestItemVO>.filterByDateRelevance(): List<NuggetManifestItemVO> {
        return this.filter { nuggetItem ->
            val startDOY = nuggetItem.startDOY
            val endDOY = nuggetItem.endDOY
            if (startDOY != null && endDOY != null) {
                val currentDOY = LocalDate.now().dayOfYear
                // Both bounds are inclusive: with startDOY 100 and endDOY 120, days 100 through
                // 120 keep the item and day 121 drops it.
                !(startDOY > currentDOY || currentDOY > endDOY)
            } else {
                true
            }
        }
    }

    fun List<NuggetManifestItemVO>.filterByAvailability(): List<NuggetManifestItemVO> {
        return this.filter { nuggetItem ->
            nuggetItem.availableDate?.let { OffsetDateTime.now().isAfter(OffsetDateTime.parse(it)) } ?: true
        }
    }

    fun List<Pair<Double, Double>>.toLatLng(): List<LatLng> {
        // Each pair is read as latitude first, longitude second.
        return this.map { LatLng(it.first, it.second) }
    }

    fun List<NuggetManifestItemVO>.filterOutSeenNuggetItems(seenNuggetIds: List<String>): List<NuggetManifestItemVO> {
        return this.filter { !seenNuggetIds.contains(it.nuggetId) }
    }

    fun List<String>.filterOutSeenNuggetIds(seenNuggetIds: List<String>): List<String> {
        return this.filter { !seenNuggetIds.contains(it) }
    }
}
