/*
 * Loads frequency data for a location from the repository and reports progress as a stream of
 * status values. A null location yields only NotApplicable.
 */
package edu.nornedor.birds.merlin.frequency.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation

import edu.nornedor.birds.merlin.frequency.repository.FrequencyRepositoryV2

import io.reactivex.Observable
import io.reactivex.Single

import timber.log.Timber

class PrepareFrequencyDataUseCaseImpl(private val repository: FrequencyRepositoryV2)
    : PrepareFrequencyDataUseCase {

    /**
     * When a location is given, Downloading is emitted first and then exactly one Ready.
     */
    override fun prepare(location: MerlinLocation?): Observable<FrequencyDataStatus> =
            location?.let {
                getFrequencies(location)
                        .toObservable()
                        .startWith(FrequencyDataStatus.Downloading)
            } ?: Observable.just(FrequencyDataStatus.NotApplicable)

    /**
     * A missing result and any repository error both become an empty list, so the stream ends with
     * Ready and never errors.
     */
    private fun getFrequencies(location: MerlinLocation): Single<FrequencyDataStatus> =
            repository.getFrequencies(location)
                    .toSingle(emptyList())
                    .doOnError(Timber::w)
                    .onErrorReturnItem(emptyList())
                    .map(FrequencyDataStatus::Ready)
}
