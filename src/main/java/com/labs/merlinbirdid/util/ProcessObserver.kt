/*
 * Refreshes the Bird of the Day observation each time its lifecycle owner resumes, running the
 * update on the io scheduler so the resume callback is not blocked. Errors are only logged, so a
 * failed check never reaches the UI, and the next resume tries again. Every subscription is added
 * to one CompositeDisposable, which is cleared on destroy.
 */
package com.labs.merlinbirdid.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import edu.nornedor.birds.merlin.home.birdoftheday.usecase.UpdateBirdOfTheDayObservationsUseCase

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.time.LocalDate

import timber.log.Timber

class ProcessObserver(
    private val updateBirdOfTheDayObservationsUseCase: UpdateBirdOfTheDayObservationsUseCase,
) : DefaultLifecycleObserver {

    private val disposables = CompositeDisposable()

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        updateBirdOfTheDayObservationsUseCase
            .updateBirdOfTheDayObservations(date = LocalDate.now())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = { Timber.e(it) },
                onComplete = { Timber.v("checked Bird of the Day observation") }
            )
            .addTo(disposables)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // clear disposes any update still running when the owner is destroyed.
        disposables.clear()
        super.onDestroy(owner)
    }
}
