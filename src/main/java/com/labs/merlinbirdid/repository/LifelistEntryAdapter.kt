/*
 * Converts an eBird lifelist sighting into a LifelistEntryModel. It copies the identifiers as they
 * are, builds a location label, and parses the observation date. A date that cannot be parsed
 * becomes null instead of failing.
 */
package com.labs.merlinbirdid.repository

import com.labs.merlinbirdid.persistence.room.model.LifelistEntryModel
import edu.nornedor.birds.ebird.api.lifelist.LifelistResponse
import java.text.ParseException
import java.util.Date
import java.util.Locale
import org.apache.commons.lang3.time.DateUtils
import timber.log.Timber

object LifelistEntryAdapter {

    fun fromSighting(sighting: LifelistResponse.Sighting) = LifelistEntryModel().apply {
        locationName = getSightingLocationName(sighting)
        locId = sighting.loc?.locId
        obsDt = getSightingDate(sighting)
        speciesCode = sighting.speciesCode
        subId = sighting.subId
    }

    /**
     * The result is null when the sighting has no loc. Otherwise it is the region name and the
     * country name, joined by a comma.
     */
    private fun getSightingLocationName(sighting: LifelistResponse.Sighting): String? =
        sighting.loc?.let { loc -> "${loc.subnational1Name}, ${loc.countryName}" }

    /**
     * The formats are tried in order: a value with a time matches the first pattern, and a
     * date-only value matches the second. Any other value logs a warning and gives null.
     */
    private fun getSightingDate(sighting: LifelistResponse.Sighting): Date? = try {
        DateUtils.parseDate(sighting.obsDt, Locale.US, *ACCEPTED_DATE_FORMATS)
    } catch (e: ParseException) {
        Timber.w(e, "getSightingDate(): sighting has an invalid date - %s", sighting.obsDt)
        null
    }

    private val ACCEPTED_DATE_FORMATS = arrayOf(
        "yyyy-MM-dd HH:mm",
        "yyyy-MM-dd"
    )
}
