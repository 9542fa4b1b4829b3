/*
 * Turns identification parameters into one header line. getHeader dispatches on the variant, and
 * getFormattedHeader drops the missing pieces and joins the rest.
 */
package edu.nornedor.birds.merlin.id.results.ui.tabs

import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.util.format
import com.labs.merlinbirdid.util.toDate

import edu.nornedor.birds.merlin.id.data.BirdIdParams

import java.util.Date

/**
 * Builds the results header from the location and date of [BirdIdParams].
 */
object HeaderFormatter {

    /**
     * Any other variant gives an empty header. PhotoId's date may be null and is converted only
     * when present.
     */
    fun getHeader(params: BirdIdParams): String = when(params) {
        is BirdIdParams.PhotoId -> getFormattedHeader(
            params.location,
            params.date?.toDate()
        )
        is BirdIdParams.Classic -> getFormattedHeader(
            params.location,
            params.date.toDate()
        )
        else -> ""
    }

    /**
     * Null or empty parts are dropped before joining. A name "Park" with a null date gives "Park",
     * both parts give the name, an em dash and the date, and neither gives "".
     */
    private fun getFormattedHeader(location: MerlinLocation?, date: Date?): String =
        listOf(location?.name, date?.format())
            .filter { it.isNullOrEmpty().not() }
            .joinToString("\u2014")
}
