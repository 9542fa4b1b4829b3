/*
 * Defines how an optional location is turned into a stream of frequency-data loading states.
 */
package edu.nornedor.birds.merlin.frequency.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation

import io.reactivex.Observable

interface PrepareFrequencyDataUseCase {

    fun prepare(location: MerlinLocation?): Observable<FrequencyDataStatus>
}
