/*
 * Implements the update contract by passing each call straight to the frequency repository, with
 * no logic of its own.
 */
package edu.nornedor.birds.merlin.frequency.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation

import edu.nornedor.birds.merlin.frequency.repository.FrequencyRepositoryV2

import io.reactivex.Completable

class UpdateFrequencyDataUseCaseImpl(private val repository: FrequencyRepositoryV2)
    : UpdateFrequencyDataUseCase {

    override fun updateFrequencyDataIfNecessary(location: MerlinLocation): Completable =
            repository.updateIfNecessary(location)

    /**
     * The call is forwarded unchanged, so the repository decides whether a refresh actually
     * happens.
     */
    override fun updateIfNotCached(location: MerlinLocation): Completable =
        repository.updateIfNotCached(location)
}
