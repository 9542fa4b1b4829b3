package edu.nornedor.birds.ebird.api.checklists

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The web service to create a checklist.
 *
 * This is API version 2.0.
 */
internal interface CreateChecklistWebService {

    /**
     * Creates a checklist.
     */
    @POST("v2/submissions")
    fun createChecklist(
        @Body body: CreateChecklist,
        @Header("Authorization") authorization: String
    ): Single<Response<CreateChecklistResponse>>
}
