/*
 * Keeps an ordered species list for previous/next navigation and answers neighbour lookups. Both
 * setters resolve species codes to Bird objects one at a time, in input order, then pass the
 * finished list to the update use case. getSpeciesNavData reads the stored list back from the
 * repository and finds the neighbours of a given code. Every subscription is held in a
 * CompositeDisposable that is cleared in onCleared.
 */
package edu.nornedor.birds.merlin.speciesnav

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel

import com.labs.merlinbirdid.app.explore.v2.data.ExploreBirdsItem
import com.labs.merlinbirdid.model.Bird

import edu.nornedor.birds.merlin.explore.data.BirdItem
import edu.nornedor.birds.merlin.speciesnav.repository.SpeciesNavRepository
import edu.nornedor.birds.merlin.speciesnav.usecase.UpdateSpeciesNavUseCase
import edu.nornedor.birds.merlin.usecase.BirdDataInteractor

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class SpeciesNavViewModel(
    private val speciesNavRepository: SpeciesNavRepository,
    private val updateSpeciesNavUseCase: UpdateSpeciesNavUseCase,
    private val birdDataInteractor: BirdDataInteractor
) : ViewModel(), DefaultLifecycleObserver {

    /**
     * Disposables Collection to manage Subscriptions.
     */
    private val disposables = CompositeDisposable()

    fun setNavExploreBirdsItems(birds: List<ExploreBirdsItem?>) {
        // Null entries are dropped. concatMapMaybe keeps input order and skips codes whose lookup
        // is empty, so the stored list can be shorter than the input. Errors are logged and
        // swallowed, leaving the previous nav list in place.
        Observable.fromIterable(birds.filterNotNull())
            .concatMapMaybe { item ->
                getBird(item.speciesCode)
            }
            .toList()
            .flatMapCompletable { birdItems ->
                updateSpeciesNavUseCase.updateNavBirds(birdItems)
            }
            .doOnError { error -> Timber.e(error) }
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
            .subscribe()
            .addTo(disposables)
    }

    fun setNavBirds(birds: List<BirdItem>) {
        Timber.v("setNavBirds(): ${birds.map { item -> item.commonName }}")
        // Same pipeline as setNavExploreBirdsItems, but the input holds no nulls to filter.
        Observable.fromIterable(birds)
            .concatMapMaybe { item ->
                getBird(item.speciesCode)
            }
            .toList()
            .flatMapCompletable { birdItems ->
                updateSpeciesNavUseCase.updateNavBirds(birdItems)
            }
            .doOnError { error -> Timber.e(error) }
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
            .subscribe()
            .addTo(disposables)
    }

    /**
     * Method to get the species code data for Previous and Next species.
     *
     * @param speciesCode - Species code of the selected species.
     * @return single will SpeciesNavData object containing data for Previous and Next species.
     */
    fun getSpeciesNavData(speciesCode: String): Single<SpeciesNavData> {
        // No scheduler is set here, so the mapping runs wherever the repository's Single emits.
        return speciesNavRepository.getNavBirds()
            .map { birds ->
                getNavItems(speciesCode, birds)
            }
    }

    /**
     * Looks up a bird by its species code.
     *
     * @param speciesCode Species code of the bird to look up.
     * @return Maybe with the matching bird.
     */
    private fun getBird(speciesCode: String): Maybe<Bird> {
        return birdDataInteractor.getBird(speciesCode)
    }

    private fun getNavItems(speciesCode: String, birds: List<Bird>): SpeciesNavData {

        Timber.v("getNavItems(): $speciesCode")

        // -1 is the sentinel for a species code that is not in the list.
        var speciesPosition = -1

        for ((index, item) in birds.withIndex()) {

            Timber.v("getNavItems(): ${item.birdModel.speciesCode}")

            // The loop breaks on the first match, so a duplicated code uses its earliest position.
            if (item.speciesCode == speciesCode) {
                speciesPosition = index
                break
            }
        }

        Timber.v("getNavItems(): $speciesPosition")

        // An unknown species gets no neighbours, rather than an error.
        if (speciesPosition == -1) {
            return SpeciesNavData(
                previous = null,
                next = null
            )
        }

        // getOrNull gives null at the list ends. With three birds and a match at index 0, previous
        // is null and next is the bird at index 1.
        val previous = birds.getOrNull(speciesPosition - 1)?.let { SpeciesNavItem(bird = it) }
        val next = birds.getOrNull(speciesPosition + 1)?.let { SpeciesNavItem(bird = it) }

        val data = SpeciesNavData(
            previous = previous,
            next = next
        )
        Timber.v("getNavItems(): $data")
        return data
    }

    /**
     * ViewModel Lifecycle Override - Called to dispose resources used.
     */
    override fun onCleared() {
        // Clearing disposes pipelines still in flight, so they stop once the ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }
}
