/*
 * Supplies one device location fix from an RxLocationManager set to high accuracy. Failures are
 * logged and turned into an empty result, and the request runs on the IO scheduler.
 */
package com.labs.merlinbirdid.core.location.repository

import android.content.Context
import android.location.Location

import edu.nornedor.birds.merlin.location.rxjava2.RxLocationFactory
import edu.nornedor.birds.merlin.location.rxjava2.RxLocationManager
import edu.nornedor.birds.merlin.location.rxjava2.service.Priority
import edu.nornedor.birds.merlin.location.rxjava2.service.RxLocationAttributes

import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

class CurrentLocationRepositoryImpl(
    context: Context
) : CurrentLocationRepository {

    /**
     * The three durations are passed in milliseconds: 20 s, 5 s and 2 s.
     */
    private val rxLocationManager: RxLocationManager = RxLocationFactory.create(
        context,
        RxLocationAttributes(
            Priority.HighAccuracy,
            TimeUnit.SECONDS.toMillis(20),
            TimeUnit.SECONDS.toMillis(5),
            TimeUnit.SECONDS.toMillis(2)
        )
    )

    override fun getCurrentLocation(): Maybe<Location> {
        return rxLocationManager.singleLocation()
            .toMaybe()
            .doOnError { Timber.w(it) }
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
    }
}
