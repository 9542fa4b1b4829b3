/*
 * Retrofit call that downloads the taxon list for one taxonomy version, filtered by category.
 */
package edu.nornedor.birds.ebird.api.taxonomy

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface TaxonomyWebService {

    /**
     * Kotlin callers may leave out locale and format, which are then sent as en and json.
     */
    @GET("v2/ref/taxonomy/ebird")
    fun getTaxonomy(@Query("locale") locale: String = "en",
                    @Query("cat") categories: String,
                    @Query("version") version: String,
                    @Query("fmt") format: String = "json"): Single<Response<List<Taxon>>>

}
