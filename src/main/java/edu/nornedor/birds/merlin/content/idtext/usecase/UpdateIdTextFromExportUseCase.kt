/*
 * Declares a suspending update contract in two forms, one driven by a Request and one taking no
 * arguments.
 */
package edu.nornedor.birds.merlin.content.idtext.usecase

import java.time.Instant

interface UpdateIdTextFromExportUseCase {

    suspend fun update(request: Request)

    suspend fun update()

    /**
     * Only lastUpdated is optional and defaults to null; locale, s3Key and md5 must always be
     * given.
     */
    data class Request(val locale: String,
                       val s3Key: String,
                       val md5: String,
                       val lastUpdated: Instant? = null)

}
