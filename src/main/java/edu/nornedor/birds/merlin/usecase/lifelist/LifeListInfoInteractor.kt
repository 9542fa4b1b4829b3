/*
 * Contract for looking up one species code in a life list, either as an optional entry whose
 * fields may all be null or as a membership flag.
 */
package edu.nornedor.birds.merlin.usecase.lifelist

import io.reactivex.Maybe
import io.reactivex.Single

import java.util.Date

interface LifeListInfoInteractor {
    fun getLifeListInfo(speciesCode: String): Maybe<LifelistEntryDto>

    fun isInLifelist(speciesCode: String): Single<Boolean>

    data class LifelistEntryDto(
        val obsDt: Date? = null,
        val locationName: String? = null,
        val seqNumber: String? = null
    )
}
