/*
 * Retrofit call that lists the available taxonomy versions, returned as a Single over the raw
 * Response.
 */
package edu.nornedor.birds.ebird.api.taxonomy

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET

interface TaxonomyVersionWebService {

    @GET("v2/ref/taxonomy/versions")
    fun getVersions(): Single<Response<List<TaxonomyVersion>>>

}
