/*
 * Declares two ways to fetch places for a species, by location name or by coordinates, each
 * defaulting the date to the current day.
 */
package edu.nornedor.birds.merlin.places.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation

import edu.nornedor.birds.merlin.places.common.data.Place

import java.time.LocalDate

/**
 * Defaults declared here also apply when calling through an implementation, because overriding
 * functions inherit them.
 */
interface GetPlacesUseCase {

    /**
     * Get the place data for a certain bird species based on user's location
     *
     * @param [speciesCode] species ID
     * @param [locationName] user location name
     * */
    suspend fun execute(speciesCode: String, locationName: String, date: LocalDate = LocalDate.now()): List<Place>

    /**
     * Get the place data for a certain bird species based on user's location
     *
     * @param [speciesCode] species ID
     * @param [location] user lat/lng
     * */
    suspend fun execute(speciesCode: String, location: MerlinLocation, date: LocalDate = LocalDate.now()): List<Place>
}
