/*
 * Declares an asynchronous lookup that emits one list of strings for a location and date.
 */
package edu.nornedor.birds.merlin.frequency.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation

import io.reactivex.Single

import java.time.LocalDate

interface GetNearbySpeciesUseCase {
  /**
   * An omitted date is evaluated on each call, in the system time zone.
   */
  fun getNearbySpecies(
      location: MerlinLocation,
      date: LocalDate = LocalDate.now(),
      limit: Int = 50
  ): Single<List<String>>
}
