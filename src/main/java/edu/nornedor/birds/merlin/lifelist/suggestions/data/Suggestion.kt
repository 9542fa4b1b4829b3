/*
 * Species suggestion for display; the companion sentinel, with all three text fields set to one
 * constant and no thumbnail, marks a load-more entry.
 */
package edu.nornedor.birds.merlin.lifelist.suggestions.data

import com.labs.merlinbirdid.util.Thumbnail

data class Suggestion(
    val speciesCode: String,
    val commonName: String,
    val scientificName: String,
    val thumbnail: Thumbnail? = null
) {

    companion object {

        private const val LOAD_MORE = "load_more"

        val LOAD_MORE_PLACEHOLDER = Suggestion(LOAD_MORE, LOAD_MORE, LOAD_MORE)
    }
}
