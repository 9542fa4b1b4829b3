/*
 * Sends a sighting to eBird as a new checklist and returns the checklist id. toRequestBody builds
 * the request body from a SightingSummary and uses one of the two format helpers, chosen by
 * isDateFromExif. createChecklist posts that body on the io scheduler and maps the HTTP response
 * to either an id or an error.
 */
package com.labs.merlinbirdid.app.savebird.save.repository

import com.labs.merlinbirdid.app.savebird.location.model.SightingSummary
import com.labs.merlinbirdid.core.webservices.retrofit.RetrofitProvider
import com.labs.merlinbirdid.util.DateFormatUtil
import com.labs.merlinbirdid.util.toLocalDateTime
import edu.nornedor.birds.ebird.api.checklists.CreateChecklist
import edu.nornedor.birds.ebird.api.checklists.CreateChecklistWebService
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.Date

class ChecklistRepository {

    /** API interface to create checklists on cloud back-end using eBird API. */
    private val webService: CreateChecklistWebService by lazy {
        // Built on first use, so the shared Retrofit instance is first needed when a checklist is
        // created.
        RetrofitProvider.retrofit.create(CreateChecklistWebService::class.java)
    }

    /** Creates an eBird checklist for the given sighting, returns the checklist id. */
    fun createChecklist(summary: SightingSummary, authToken: String): Single<String> =
        webService.createChecklist(summary.toRequestBody(), "Basic $authToken")
            .subscribeOn(Schedulers.io())
            .doOnSuccess { Timber.v("createChecklist(): $it") }
            .map { response ->
                if (response.isSuccessful && response.body() != null) {
                    // A successful response whose body has no subId still succeeds and emits an
                    // empty string.
                    return@map response.body()!!.subId ?: ""
                } else {
                    val errorText = response.errorBody()?.string()
                    Timber.e("createChecklist(): ${response.code()} -> $errorText")
                    // Throwing inside map turns a non-2xx response, or a 2xx response with no
                    // body, into the Single's onError, with the error body text as the message.
                    throw RuntimeException(errorText)
                }
            }

    private fun SightingSummary.toRequestBody(): CreateChecklist {
        // Precondition: the site must already have a locId; otherwise this throws a
        // NullPointerException before any request is made.
        val locId = site.locId!!
        // Only one of obsDt and obsDtNoTime is set: an EXIF date keeps its time of day, and any
        // other date is sent as a date only.
        val obsDt: String? = if (isDateFromExif) {
            formatForObsDt(date)
        } else {
            null
        }
        val obsDtNoTime: String? = if (isDateFromExif) {
            null
        } else {
            formatForObsDtNoTime(date)
        }
        val obs: List<CreateChecklist.Obs> = listOf(
            CreateChecklist.Obs(speciesCode)
        )
        return CreateChecklist(
            locId = locId,
            obsDt = obsDt,
            obsDtNoTime = obsDtNoTime,
            obs = obs
        )
    }

    private fun formatForObsDt(date: Date): String {
        return with(DateFormatUtil) {
            format(date.time
                .toLocalDateTime())
        }
    }

    private fun formatForObsDtNoTime(date: Date): String {
        return with(DateFormatUtil) {
            format(date.time
                .toLocalDateTime()
                .toLocalDate())
        }
    }

}
