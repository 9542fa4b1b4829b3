/*
 * Retrofit call that fetches species groups with names in the requested locale, wrapped in a
 * Single Response.
 */
package edu.nornedor.birds.ebird.api.taxonomy

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface GroupsWebService {

    @GET("v2/ref/sppgroup/merlin")
    fun getGroups(@Query("groupNameLocale") locale: String): Single<Response<List<Group>>>

}
