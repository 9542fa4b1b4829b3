/*
 * Carries the search text, a scientific-name flag, an optional username and the explore settings
 * together.
 */
package edu.nornedor.birds.merlin.explore.repository

import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings

data class SearchConfig(
    val query: String,
    val scientificName: Boolean,
    val username: String?,
    val settings: ExploreBirdsSettings
)
