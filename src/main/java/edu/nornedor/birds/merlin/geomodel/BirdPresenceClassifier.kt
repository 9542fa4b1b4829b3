package edu.nornedor.birds.merlin.geomodel

import com.labs.merlinbirdid.soundid.data.PresentBird
import java.util.Date

/**
 * Classifies if a given bird species is present at a given lat/lng and time of year.
 */
interface BirdPresenceClassifier {

    /**
     * Gets birds present at a given location and time of year.
     *
     * @param lat latitude in decimal degrees
     * @param lng longitude in decimal degrees
     * @param date classify for this date (ignoring the year component)
     *
     * @return a list of birds present at the given location and time of year
     */
    fun getPresentBirds(lat: Double, lng: Double, date: Date): List<PresentBird>
}
