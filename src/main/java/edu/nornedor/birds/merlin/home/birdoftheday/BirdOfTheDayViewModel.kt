/*
 * Turns the use case's bird-of-the-day result into view states and publishes them through
 * LiveData. Each refresh emits Loading first, then one mapped state, or an Error if the stream
 * fails. Starting a new refresh disposes the previous subscription, so only the latest load posts
 * its states. Clearing the view model disposes the active load.
 */
package edu.nornedor.birds.merlin.home.birdoftheday

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import edu.nornedor.birds.merlin.home.birdoftheday.usecase.LoadBirdOfTheDayUseCase
import edu.nornedor.birds.merlin.home.birdoftheday.usecase.ShowInfoModalUseCase

import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

import timber.log.Timber

class BirdOfTheDayViewModel(
    private val loadBirdOfTheDayUseCase: LoadBirdOfTheDayUseCase,
    private val showInfoModalUseCase: ShowInfoModalUseCase
) : ViewModel() {

    private val _birdOfTheDay = MutableLiveData<BirdOfTheDayState>()
    val birdOfTheDay: LiveData<BirdOfTheDayState> = _birdOfTheDay

    /**
     * Holds the current load so a new refresh or onCleared can cancel it.
     */
    private var botdDisposable: Disposable? = null

    fun refreshBirdOfTheDay() {
        // Cancels any earlier load so its result cannot overwrite the new one.
        botdDisposable?.dispose()
        botdDisposable = loadBirdOfTheDayUseCase.getBirdOfTheDay()
            .toObservable()
            .map { it.toBirdOfTheDayState() }
            .startWith(BirdOfTheDayState.Loading)
            .onErrorReturn { error ->
                Timber.w(error, "load()")
                BirdOfTheDayState.Error(error)
            }
            .doOnNext { Timber.v("load(): emitting $it") }
            .subscribeBy(onNext = { _birdOfTheDay.postValue(it) })
    }

    /**
     * Maps each use case result variant to the matching view state, one to one.
     */
    private fun LoadBirdOfTheDayUseCase.Result.toBirdOfTheDayState() = when (this) {
        is LoadBirdOfTheDayUseCase.Result.BirdOfTheDayResult -> BirdOfTheDayState.Ready(botd)
        is LoadBirdOfTheDayUseCase.Result.Error -> BirdOfTheDayState.Error(error)
        LoadBirdOfTheDayUseCase.Result.RequiresBirdPack -> BirdOfTheDayState.RequiresBirdPack
        is LoadBirdOfTheDayUseCase.Result.RequiresPermission -> BirdOfTheDayState.RequiresPermissions(permissions)
        LoadBirdOfTheDayUseCase.Result.LocationServicesNotAvailable -> BirdOfTheDayState.LocationServicesNotAvailable
    }

    /**
     * Sets the use case's flag so the info modal is treated as already shown.
     */
    fun setInfoModalDisplayed() { showInfoModalUseCase.infoModalAlreadyDisplayed = true }

    override fun onCleared() {
        botdDisposable?.dispose()
        super.onCleared()
    }
}
