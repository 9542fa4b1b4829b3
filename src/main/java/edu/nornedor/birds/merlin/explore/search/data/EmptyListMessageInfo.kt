package edu.nornedor.birds.merlin.explore.search.data

/**
 * The text a search list shows in place of results when nothing matches.
 */
data class EmptyListMessageInfo(
    val message: String
)
