package com.labs.merlinbirdid.core.location.repository

import android.location.Location

import io.reactivex.Maybe

/**
 * Callers must handle an empty completion as well as a success.
 */
interface CurrentLocationRepository {

    /**
     * Returns the most-recent location of the device.
     *
     * Successful [MaybeObserver.onSuccess] emissions return a value of [Location].
     */
    fun getCurrentLocation(): Maybe<Location>
}
