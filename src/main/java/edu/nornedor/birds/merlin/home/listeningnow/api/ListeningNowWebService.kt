/*
 * Retrofit endpoint that asks for only the latest listening-now record, decoded by the stats
 * adapter.
 */
package edu.nornedor.birds.merlin.home.listeningnow.api

import retrofit2.http.GET

interface ListeningNowWebService {
    @GET("v1/livestats?statName=listening_now&numRecords=1")
    suspend fun getListeningNow(): ListeningNowStats
}
