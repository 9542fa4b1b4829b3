package edu.nornedor.birds.ebird.api.checklists

import edu.nornedor.birds.ebird.api.lifelist.LifelistResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * The web service requesting the birds seen by a user.
 *
 * This is API version 2.0.
 */
internal interface BirdSightingsWebService {

    /**
     * Gets the list of species the user has seen.
     */
    @GET("v2/product/lifelist/world/life")
    fun getBirdSightings(
        @Query("spp") speciesCode: String,
        @Header("Authorization") authorization: String
    ): Single<Response<BirdSightingsResponse>>

    /**
     * Gets the list of species the user has seen on a certain day.
     */
    @GET("v2/product/lifelist/world/day")
    fun getBirdSightings(
        @Query("t") year: Int,
        @Query("m") month: Int,
        @Query("d") day: Int,
        @Query("spp") speciesCode: String,
        @Header("Authorization") authorization: String
    ): Single<Response<LifelistResponse>>
}
