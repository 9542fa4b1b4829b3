/*
 * Queries a Retrofit web service for a species' sightings, sending the token as a Basic
 * Authorization value. Each method turns an unsuccessful or bodiless response into a
 * RuntimeException carrying the error body text, so failures reach callers through the Single's
 * error path.
 */
package com.labs.merlinbirdid.app.savebird.save.repository

import com.labs.merlinbirdid.core.webservices.retrofit.RetrofitProvider
import edu.nornedor.birds.ebird.api.checklists.BirdSightingsWebService
import edu.nornedor.birds.ebird.api.lifelist.LifelistResponse
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.time.LocalDate
import timber.log.Timber

class BirdSightingsRepository {

    /**
     * Built from the shared Retrofit instance on first use, so constructing the repository does no
     * network setup.
     */
    private val webService: BirdSightingsWebService by lazy {
        RetrofitProvider.retrofit.create(BirdSightingsWebService::class.java)
    }

    /**
     * Emits the count of sightings in the body, subscribing on the io scheduler.
     */
    fun getBirdSeenCount(speciesCode: String, authToken: String): Single<Int> {
        return webService.getBirdSightings(speciesCode, "Basic $authToken")
            .subscribeOn(Schedulers.io())
            .doOnSuccess { Timber.v("getBirdSeenCount(): $it") }
            .map {
                if (it.isSuccessful && it.body() != null) {
                    it.body()!!.sightings.size
                } else {
                    // The error body can only be read once
                    val errorBody = it.errorBody()?.string()
                    Timber.w("getBirdSeenCount(): ${it.code()} -> $errorBody")
                    // With no error body, the exception's message is null.
                    throw RuntimeException(errorBody)
                }
            }
    }

    fun getBirdObservations(date: LocalDate, speciesCode: String, authToken: String): Single<LifelistResponse> {
        // Passes the year, the month numbered 1 to 12 and the day of month as separate values.
        return webService.getBirdSightings(date.year, date.monthValue, date.dayOfMonth, speciesCode, "Basic $authToken")
            .doOnSuccess { Timber.v("getBirdSeenLocation(): $it") }
            .map {
                if (it.isSuccessful && it.body() != null) {
                    it.body()
                } else {
                    // The error body can only be read once
                    val errorBody = it.errorBody()?.string()
                    Timber.w("getBirdObservations(): ${it.code()} -> $errorBody")
                    throw RuntimeException(errorBody)
                }
            }
    }
}
