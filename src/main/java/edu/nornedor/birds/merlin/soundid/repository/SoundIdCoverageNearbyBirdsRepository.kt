/*
 * Contract for fetching, asynchronously, the names of birds near a location, with the date
 * defaulting to now.
 */
package edu.nornedor.birds.merlin.soundid.repository

import com.labs.merlinbirdid.core.data.MerlinLocation

import io.reactivex.Single

import java.util.Date

interface SoundIdCoverageNearbyBirdsRepository {
    fun getNearbyBirds(location: MerlinLocation, date: Date = Date()): Single<List<String>>
}
