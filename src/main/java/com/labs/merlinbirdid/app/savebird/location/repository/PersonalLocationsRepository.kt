/*
 * Loads a user's personal locations from a Retrofit web service and keeps them in memory for up to
 * two minutes per auth token. It can also create a new personal location. A lookup puts a cached
 * source ahead of a live one and takes the first list emitted, so the network is only called on a
 * cache miss. The live call stores any non-empty result and stamps the shared cacheLastUpdate, and
 * isCacheValid checks that stamp.
 */
package com.labs.merlinbirdid.app.savebird.location.repository

import android.content.Context
import com.labs.merlinbirdid.app.savebird.location.model.SightingLocation
import com.labs.merlinbirdid.core.webservices.retrofit.RetrofitProvider
import edu.nornedor.birds.ebird.api.locations.PersonalLocation
import edu.nornedor.birds.ebird.api.locations.PersonalLocationsWebService
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * A repository that retrieves a user's personal locations
 *
 * @param context Application Context instance
 */
class PersonalLocationsRepository(context: Context) {

    private val webService: PersonalLocationsWebService by lazy {
        RetrofitProvider.retrofit.create(PersonalLocationsWebService::class.java)
    }

    /**
     * The map is keyed by auth token, but cacheLastUpdate is a single stamp for all tokens.
     * Refreshing one token therefore also renews the age of every other entry.
     */
    private val cache: MutableMap<String, List<PersonalLocation>> = LinkedHashMap()
    /**
     * Starting at 0 makes the first age check fail, so the first lookup always goes to the
     * network.
     */
    private var cacheLastUpdate: Long = 0

    /**
     * @param authToken a base64-encoded username:password token (as used to authenticate with
     * Basic Authentication)
     * @return the user's personal locations
     */
    fun getPersonalLocations(
        authToken: String
    ): Single<List<PersonalLocation>> {
        Timber.v("getPersonalLocations()")

        // concat subscribes to the live source only after the cached source completes without
        // emitting. Any error, including a network failure, is turned into an empty list.
        return Observable.concat(
            getCachedPersonalLocations(authToken),
            getLivePersonalLocations(authToken)
        ).firstElement()
            .flatMapSingle { locations -> Single.just(locations) }
            .doOnError { Timber.e("getPersonalLocations(): $it") }
            .onErrorReturnItem(emptyList())
            .subscribeOn(Schedulers.io())
    }

    private fun getLivePersonalLocations(authToken: String) = webService.getPersonalLocations("Basic $authToken")
        .doOnSuccess { response -> Timber.v("getLivePersonalLocations(): $response") }
        .map { response ->
            if (response.isSuccessful && response.body() != null) {
                response.body()!!.toList()
            } else {
                Timber.w("getLivePersonalLocations(): ${response.code()} -> ${response.errorBody()}")
                emptyList()
            }
        }
        .doOnSuccess { locations ->
            Timber.v("getLivePersonalLocations(): caching personal locations")
            // Empty results are not cached, but the stamp is still updated. The cached path treats
            // a missing or empty entry as a miss, so the next call goes live again.
            if (locations.isNotEmpty()) {
                cache[authToken] = locations
            }
            cacheLastUpdate = System.currentTimeMillis()
        }
        .toObservable()

    private fun getCachedPersonalLocations(
        authToken: String
    ): Observable<List<PersonalLocation>> = if (isCacheValid()) {
        val locations = cache[authToken]
        if (locations?.isNotEmpty() == true) {
            Timber.v("getCachedPersonalLocations(): returning cached personal locations")
            Observable.just(locations)
        } else {
            Observable.empty()
        }
    } else {
        Observable.empty()
    }

    /**
     * Integer division truncates the age to whole seconds. For example, 120,999 ms gives 120,
     * which is still valid, while 121,000 ms gives 121, which is stale.
     */
    private fun isCacheValid(): Boolean = (System.currentTimeMillis() - cacheLastUpdate) / 1000 <= CACHE_MAX_SECONDS


    /**
     * Sends the site's latitude, longitude and display name. The result is the new location id, or
     * an empty string when the response has no locId.
     */
    fun createPersonalLocation(
        site: SightingLocation,
        authToken: String
    ): Single<String> = webService.createPersonalLocation(
        site.coordinates.latitude,
        site.coordinates.longitude,
        site.displayName,
        "Basic $authToken"
    )
        .subscribeOn(Schedulers.io())
        .doOnSuccess { response -> Timber.v("createPersonalLocation(): $response")}
        .map { response ->
            if (response.isSuccessful && response.body() != null) {
                response.body()!!.locId ?: ""
            } else {
                // Unlike getPersonalLocations, a failure here is raised as a RuntimeException
                // carrying the error body text, so subscribers receive onError.
                val errorText = response.errorBody()?.string()
                Timber.w("createPersonalLocation(): ${response.code()} -> $errorText")
                throw RuntimeException(errorText)
            }
        }

    companion object {
        /**
         * Compared against the cache age in whole seconds.
         */
        private const val CACHE_MAX_SECONDS = 2 * 60 // 2 minutes
    }
}
