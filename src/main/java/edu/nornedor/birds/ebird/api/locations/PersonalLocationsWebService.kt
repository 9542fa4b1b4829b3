/*
 * Retrofit interface that lists and creates the user's personal locations. Each call returns an
 * RxJava Single holding the raw Response, so callers check the HTTP status themselves.
 */
package edu.nornedor.birds.ebird.api.locations

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface PersonalLocationsWebService {

    /**
     * The Authorization header value is passed exactly as the caller builds it.
     */
    @GET("v2/ref/personal/world")
    fun getPersonalLocations(
            @Header(value = "Authorization") authorization: String
    ): Single<Response<List<PersonalLocation>>>

    /**
     * Latitude, longitude and name go out as query parameters, added after the fixed homeProjId
     * query already in the path.
     */
    @POST("v2/loc/personal/create?homeProjId=EBIRD_MERLIN")
    fun createPersonalLocation(
            @Query("lat") lat: Double,
            @Query("lng") lng: Double,
            @Query("name") name: String,
            @Header(value = "Authorization") authorization: String
    ): Single<Response<CreatePersonalLocationResponse>>

}
