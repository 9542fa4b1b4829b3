package edu.nornedor.birds.merlin.explore.data

import com.labs.merlinbirdid.util.Thumbnail
import com.labs.merlinbirdid.widget.barchart.BarchartFrequencyDataAdapter
import java.time.LocalDate
import java.util.Date

/**
 * Only the species code and names are required. Other fields are null when absent, except
 * abundance, which defaults to Unknown.
 */
data class BirdItem(
    val speciesCode: String,
    val commonName: String,
    val scientificName: String,
    val obsDate: Date? = null,
    val barchart: BarchartFrequencyDataAdapter? = null,
    val group: Group? = null,
    val thumbnail: Thumbnail? = null,
    val frequency: Float? = null,
    val abundance: Abundance = Abundance.Unknown,
    val botdDate: LocalDate? = null
) {

    /**
     * Unknown is an explicit value, so a missing abundance is never null.
     */
    sealed class Abundance {
        object Common : Abundance()
        object Rare : Abundance()
        object Uncommon : Abundance()
        object Unknown : Abundance()
    }

    companion object {
        /**
         * The row standing for "no results" in a search list; its code is the one the search SQL
         * gives that row (BaseSqlBuilder.EMPTY_LIST_SPECIES_CODE).
         */
        val EMPTY_LIST = BirdItem(
            speciesCode = "empty-list-placeholder",
            commonName = "",
            scientificName = ""
        )
    }
}
