/*
 * Defines how cached frequency data for a location is refreshed, either when needed or when none
 * is cached.
 */
package edu.nornedor.birds.merlin.frequency.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation

import io.reactivex.Completable

interface UpdateFrequencyDataUseCase {

    fun updateFrequencyDataIfNecessary(location: MerlinLocation): Completable

    fun updateIfNotCached(location: MerlinLocation): Completable
}
